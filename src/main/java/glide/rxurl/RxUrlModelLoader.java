/*
 * Glide model loader that turns an RxUrlLoadModel into an InputStream load: it keys the result by
 * the model's objectKey and gives the model to an RxUrlStreamFetcher, which does the fetching. The
 * nested factory creates the loader when Glide asks for one.
 */
package glide.rxurl;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public final class RxUrlModelLoader implements ModelLoader<RxUrlLoadModel, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(RxUrlLoadModel model, int width, int height, Options options) {
        // Only objectKey goes into the cache key, so models with equal keys share cached results
        // even if their sources differ.
        return new LoadData<>(new ObjectKey(model.objectKey), new RxUrlStreamFetcher(model));
    }

    @Override
    public boolean handles(RxUrlLoadModel model) {
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<RxUrlLoadModel, InputStream> {
        @Override
        public ModelLoader<RxUrlLoadModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new RxUrlModelLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
