package render.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * Loads the page slice described by a {@link PdfModel} as an InputStream.
 */
public class PdfModelLoader implements ModelLoader<PdfModel, InputStream> {

    /**
     * Returns the load data for the given model, keyed by the article id.
     *
     * @param width     The requested width in pixels
     * @param height    The requested height in pixels
     * @param options   Options used to dynamically configure the load.
     */
    @Override
    public LoadData<InputStream> buildLoadData(PdfModel pageInfo, int width, int height, Options options) {
        // Only the article id goes into the key built here; width and height reach only the
        // fetcher.
        return new LoadData<>(new ObjectKey(pageInfo.pageInfo.articleId),
            new PdfPageDataFetcher(pageInfo, width, height));
    }

    @Override
    public boolean handles(PdfModel pageInfo) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<PdfModel, InputStream> {
        @Override
        public ModelLoader<PdfModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new PdfModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
