/*
 * A Glide bitmap transformation that draws the source into a pooled bitmap of the requested size.
 * It uses one uniform scale factor and no translation, so the image is anchored at the top-left
 * corner.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the bitmap to the target width and keeps its top edge.
 */
public class TopCropTransformation extends BitmapTransformation {
    /**
     * These bytes are fed into the disk cache key so that results of this transformation are
     * cached apart from others.
     */
    public static final byte[] ID_BYTES = "PR_TopCropTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public TopCropTransformation() {
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                         int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final float scale;
        Matrix m = new Matrix();
        // Only the width sets the scale. For 200x300 into 100x100 the scale is 0.5, giving a
        // 100x150 image whose bottom 50 rows fall outside. A source that ends up shorter than the
        // output leaves the lower rows as the pool bitmap provides them.
        scale = (float) outWidth / (float) toTransform.getWidth();
        m.setScale(scale, scale);

        // A source that reports no config falls back to RGB_565.
        final Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.RGB_565;
        Bitmap bitmap = pool.get(outWidth, outHeight, config);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, m, PAINT);
        canvas.setBitmap(null);

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // The class has no parameters, so every instance is equal and hashCode returns a single
        // constant.
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return -660349615;
    }
}
