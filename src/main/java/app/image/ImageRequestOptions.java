package app.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;

/**
 * A thumbnail request: what to load and at which width. A copy made with clone can take another
 * width for a scaled load.
 */
public abstract class ImageRequestOptions implements Cloneable {
    /**
     * The width to request in pixels; 0 asks for the server's default size.
     */
    public int width;
    /**
     * Set when the view should drop its current image before the new one arrives.
     */
    public boolean resetImage;

    public abstract RequestBuilder<Bitmap> loadInto(View view);

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
