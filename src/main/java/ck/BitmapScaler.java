package ck;

import android.graphics.Bitmap;

/** Scales bitmaps to fit within given bounds, keeping their aspect ratio. */
public final class BitmapScaler {

    private BitmapScaler() {
    }

    /** The bitmap scaled to fit within maxWidth x maxHeight (up or down), with its aspect ratio kept. */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int scaledWidth = Math.max(1, Math.round(width * ratio));
        int scaledHeight = Math.max(1, Math.round(height * ratio));
        if (scaledWidth == width && scaledHeight == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }
}
