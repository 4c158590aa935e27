package bitmaps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Bitmap work for the image transformations.
 */
public final class BitmapHelper {
    /** The logo's circle is this part of the bitmap's shorter side. */
    public static final float LOGO_SCALE = 0.3f;

    private BitmapHelper() {
    }

    /**
     * Draws the video logo over the bitmap in place, the way a video's cover shows it: a dark
     * translucent circle in the middle with a white play triangle. The bitmap must be mutable (a
     * bitmap from Glide's pool is), and it stays in use: VideoLogoTransformation hands it on.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius = Math.min(width, height) * LOGO_SCALE / 2f;
        float cx = width / 2f;
        float cy = height / 2f;

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(128, 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, paint);

        // The triangle points right and is shifted a little right, so that it looks centred.
        float side = radius * 0.5f;
        Path triangle = new Path();
        triangle.moveTo(cx - side * 0.6f, cy - side);
        triangle.lineTo(cx + side, cy);
        triangle.lineTo(cx - side * 0.6f, cy + side);
        triangle.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(triangle, paint);
        canvas.setBitmap(null);
    }
}
