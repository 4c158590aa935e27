/*
 * Fills a pooled bitmap of the requested size by scaling the source uniformly until it covers both
 * dimensions. The driving dimension decides the crop: a relatively wide source loses equal strips
 * on the left and right, and a tall source loses only its bottom.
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
 * Scales the bitmap to cover the target size, keeping its top edge and centring it horizontally.
 */
public class TopCropInsideTransformation extends BitmapTransformation {
    /**
     * These bytes are fed into the disk cache key so that results of this transformation are
     * cached apart from others.
     */
    public static final byte[] ID_BYTES = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);
    public static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public TopCropInsideTransformation() {
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                         int outHeight) {
        // A source already at the output size is returned as is, with no pooled bitmap taken.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }

        final float scale;
        float dx = 0;
        Matrix m = new Matrix();
        // Cross-multiplying compares the aspect ratios without dividing. For 400x200 into 100x100,
        // 40000 > 20000, so scale = 0.5 and dx = (100 - 200) * 0.5 = -50, which becomes -49 after
        // adding 0.5 and truncating. For 100x400 into 100x100, scale = 1 and the top 100 rows are
        // kept.
        if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
        }
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) 0);

        // A source that reports no config falls back to RGB_565.
        final Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.RGB_565;
        Bitmap bitmap = pool.get(outWidth, outHeight, config);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, m, PAINT);
        // Detaches the canvas from the pooled bitmap once drawing ends.
        canvas.setBitmap(null);

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // The class has no parameters, so every instance is equal and hashCode returns a single
        // constant.
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }
}
