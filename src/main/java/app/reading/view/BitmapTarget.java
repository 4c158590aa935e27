/*
 * Receiver of a loaded bitmap, told whether it came from cache plus extra data.
 */
package app.reading.view;

import android.graphics.Bitmap;

public interface BitmapTarget {
    void setImageBitmap(Bitmap bitmap, boolean from_cache, Object data);
}
