/*
 * Builds one page's bitmap entry for the slider when subscribed. It tries a stored thumbnail
 * first, then decodes the page image through BitmapDecoder, and falls back to a white placeholder
 * that keeps the page's aspect ratio. It then sets the restricted flag from the controller's
 * restrictions and from whether the thumbnail path was taken. Between steps it checks whether the
 * emitter was disposed and returns early if so. Unless disposed, the entry is always emitted from
 * the finally block, and an entry that has a bitmap is first stored in the controller's shared
 * cache under its lock.
 */
package com.evsanor.dravino.android.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.image.BitmapDecoder;
import app.image.BitmapDecoder.DecodeParams;
import app.article.model.ArticleMeta;

import java.io.File;
import java.util.zip.ZipFile;

public class PageBitmapLoader implements io.reactivex.SingleOnSubscribe<PageSliderController.PageBitmapEntry> {
    public final PageSliderController controller;
    public final ArticleMeta page;
    /**
     * Target pixel height, used both to look up the thumbnail files and to decode the page.
     */
    public final int height;

    public PageBitmapLoader(PageSliderController controller, ArticleMeta page, int height) {
        this.controller = controller;
        this.page = page;
        this.height = height;
    }

    @Override
    public void subscribe(io.reactivex.SingleEmitter<PageSliderController.PageBitmapEntry> emitter) throws Exception {
        // Created before the try so the finally block can still emit it when a later step throws;
        // in that case bitmap may be null and the entry is not cached.
        final PageSliderController.PageBitmapEntry result = new PageSliderController.PageBitmapEntry();

        result.page = page;

        try {
            DecodeParams options = new DecodeParams();
            options.justDecodeBounds = true;

            final ZipFile zipFile = controller.zipFile;
            if (zipFile != null) {
                File archive = new File(zipFile.getName());
                // The sample-size option is changed only when the open zip file's name equals the
                // name of the library's small-pages directory.
                if (controller.library.getSmallPagesDir().getName().equals(archive.getName())) {
                    options.options.inSampleSize = 0;
                }
            }

            if (emitter.isDisposed())
                return;

            File assetFile = null;
            Bitmap pageBitmap = null;
            boolean fromThumb = false;

            // The file asked for with true is tried first; only when it exists and is non-empty is
            // it decoded directly, otherwise the file returned for false becomes the decode
            // source.
            final File archivedThumbFile = controller.library.getThumbnailFile(true, page.pageNumber, 0, height);
            if (emitter.isDisposed())
                return;

            if (archivedThumbFile.exists() && archivedThumbFile.length() > 0) {
                final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory
                // each thumbnail takes.
                bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                assetFile = archivedThumbFile;
                fromThumb = true;

                try {
                    Bitmap b = BitmapFactory.decodeFile(archivedThumbFile.getAbsolutePath(), bitmapOptions);
                    pageBitmap = b;
                } catch (Throwable e) {
                    // an unreadable thumbnail falls back to decoding the page below
                }
            } else {
                assetFile = controller.library.getThumbnailFile(false, page.pageNumber, 0, height);
            }
            if (emitter.isDisposed())
                return;
            // Reached with a null bitmap when no usable thumbnail existed, or when decoding it
            // threw or returned null; in the latter case assetFile is still the thumbnail file and
            // fromThumb stays true.
            if (pageBitmap == null)
                pageBitmap = BitmapDecoder.decodeBitmap(assetFile, controller.library, page.pageNumber, zipFile, 0, height, options);

            if (emitter.isDisposed())
                return;

            if (pageBitmap == null) {
                /*white placeholder for a page that could not be decoded*/
                final int pageHeight = height;
                // Width follows the page's aspect ratio: bounds 600 by 800 at height 200 gives
                // (int)(600 * 200 / 800) = 150.
                final int pageWidth = (int) (page.bounds.width * pageHeight * 1f / page.bounds.height);

                final Bitmap placeholder = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
                pageBitmap = placeholder;
                final Canvas canvas = new Canvas(placeholder);
                canvas.drawColor(0xffffffff);

                result.placeholder = true;
            }
            if (emitter.isDisposed())
                return;

            final ep.odyssey.a_2 limit = controller.restrictions;

            result.bitmap = pageBitmap;
            // Restricted unless the image came from a thumbnail or no restrictions are set;
            // placeholders are always restricted. Non-placeholders are cleared when
            // limit.g(page.pageNumber) holds.
            result.restricted = !fromThumb && limit != null;
            result.restricted = result.restricted || result.placeholder;

            // Example: a decoded page that is not from a thumbnail, with restrictions set, starts
            // restricted; if limit.g for its page number returns true it ends unrestricted.
            if (limit != null && !result.placeholder && limit.g(page.pageNumber)) {
                result.restricted = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // A disposed subscriber gets nothing and nothing is cached; otherwise even an entry
            // left without a bitmap by an exception is emitted.
            if (!emitter.isDisposed()) {
                if (result.bitmap != null) {
                    synchronized (controller.cache) {
                        controller.cache.put(page, result);
                    }
                }
                emitter.onSuccess(result);
            }
        }
    }
}
