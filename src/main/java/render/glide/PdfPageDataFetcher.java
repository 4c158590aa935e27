/*
 * Renders the rectangle of one article as a PNG stream for Glide. The constructor fixes the output
 * size from the requested size and the rectangle. loadData draws that slice of the issue's first
 * page into an RGB_565 bitmap. If rendering fails or no document is found, it falls back to a
 * cached page image before reporting success or failure to the callback.
 */
package render.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.article2.PageImageCache;

import logging.Logger2;

public class PdfPageDataFetcher implements DataFetcher<InputStream> {

    public final int width;
    public final int height;
    public final PdfModel model;

    public PdfPageDataFetcher(PdfModel model, int width, int height) {
        this.model = model;

        // With a width given, the height keeps the rectangle's aspect ratio but never exceeds the
        // requested height. Example: a 400×600 rect at width 200 gives 600*200/400 = 300, so a
        // requested height of 1000 becomes 300. rect.width must be non-zero, since this is integer
        // division. Without a width, twice the rectangle size is used.
        if (width > 0) {
            this.width = width;
            this.height = Math.min(height, model.pageInfo.rect.height * width / model.pageInfo.rect.width);
        } else {
            this.width = model.pageInfo.rect.width * 2;
            this.height = model.pageInfo.rect.height * 2;
        }
    }

    /**
     * The fetcher holds nothing between calls, so there is nothing to clean up, and a running
     * render cannot be interrupted.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // The slice trims 2 pixels on each side, hence the width minus 4 and the offsets plus 2.
        // Example: a rect width of 404 at width 200 gives a scale of 0.5, and a rect.x of 100 then
        // starts at (100+2)*0.5 = 51.
        float scale = width * 1.0f / (model.pageInfo.rect.width - 4);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        boolean result = false;
        final PdfDocument doc = model.document.getDocument(model.pageInfo.issue.firstPage.pageNumber);
        if (doc != null) {
            result = doc.renderPageSliceToBitmap(bitmap,
                    model.pageInfo.issue.firstPage.pageNumber,
                    Math.max(0, (int) ((model.pageInfo.rect.x + 2) * scale)),
                    Math.max(0, (int) ((model.pageInfo.rect.y + 2) * scale)),
                    model.pageInfo.rect.width - 4,
                    model.pageInfo.rect.height - 4,
                    scale, scale);
        }

        if (!result) {
            try {
                // The cached image is decoded as is, so its size may differ from width and height.
                File cachedImage = PageImageCache.getCachedImage(null, model.pageInfo, (int) (100 * scale));
                if (cachedImage != null && cachedImage.exists()) {
                    bitmap = BitmapFactory.decodeFile(cachedImage.getAbsolutePath());
                    result = bitmap != null;
                } else {
                    Logger2.log("SDKImageLoadingIssue", "Loading image from cache failed");
                }
            } catch (Throwable t) {
                // Errors on the cache path go to every log sink and are not rethrown.
                Logger2.error("SDKImageLoadingIssue", t);
            }
        }

        if (result) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            callback.onDataReady(new ByteArrayInputStream(bos.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }
    }
}
