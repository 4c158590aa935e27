package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.article.model.Block;

/**
 * Loads an image by URL, scales it to the given width and sets it to the view.
 */
public class GalleryItemTask extends ImageTask {
    public String url;
    public int width;

    public GalleryItemTask(ImageView imageView, String url, int width) {
        super("LoadGalleryItemTask");
        target.bind(imageView, url, false);
        this.url = url;
        this.width = width;
    }

    public void run() {
        Bitmap bm = Block.loadBitmap(url);
        if (bm == null)
            return;

        if (width > 0) {
            float ratio = width * 1.0f / bm.getWidth();
            target.setBitmap(Bitmap.createScaledBitmap(bm, width, (int) (bm.getHeight() * ratio), true));
        }
    }
}
