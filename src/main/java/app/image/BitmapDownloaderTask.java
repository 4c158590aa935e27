/*
 * Loads a bitmap for one URL into a bound view. It first reads a file in the "radio" named cache
 * directory, then falls back to ImageTask.loadBitmap, which downloads into that same file. The
 * callback is posted to the main thread only when a bitmap reached a view that is still bound.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.common.StorageHelper;

import java.io.File;

import threading.MainThreadHandler;

public class BitmapDownloaderTask extends ImageTask {

    public final Runnable callback;
    public final String url;

    public BitmapDownloaderTask(ImageView imageView, String url, Runnable callback) {
        super("BitmapDownloaderTask");
        this.url = url;
        this.callback = callback;
        // Binding stores the URL as the view's tag and clears its current bitmap.
        this.target.bind(imageView, url, true);
    }

    @Override
    public void run() {
        if (!target.isValid())
            return;
        Bitmap bm = null;

        String md5 = ImageLoaderManager.toCacheKey(url);

        final String cacheDir = "radio";

        File file = new File(StorageHelper.getNamedCacheDir(cacheDir), md5);

        if (file.exists() && file.length() > 0) {
            bm = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bm == null) {
            bm = loadBitmap(null, file, url);
        }
        if (target.isValid() && bm != null) {
            target.postBitmap(bm, false, null, false);
            MainThreadHandler.get().post(callback);
        }
    }
}
