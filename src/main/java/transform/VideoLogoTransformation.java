/*
 * A Glide bitmap transformation that takes a full-width strip from the top of the source, shaped
 * to the output's aspect ratio, and scales it into a pooled bitmap of the requested size.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import bitmaps.BitmapHelper;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class VideoLogoTransformation extends BitmapTransformation {
    /**
     * These bytes are fed into the disk cache key so that results are cached apart from other
     * transformations.
     */
    public static final byte[] ID_BYTES = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    public VideoLogoTransformation() {
    }

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int originWidth = toTransform.getWidth();
        // A source that reports no config falls back to ARGB_8888.
        final Bitmap.Config config = toTransform.getConfig() != null
                ? toTransform.getConfig()
                : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(outWidth, outHeight, config);
        Canvas canvas = new Canvas(bitmap);
        // The strip keeps the source width and is originWidth * outHeight / outWidth rows tall.
        // For example, a 400-wide source drawn into 200x100 uses its top 200 rows.
        Rect rectBefore = new Rect(0, 0, originWidth, (int) (outHeight * 1f / outWidth * originWidth));
        Rect rectAfter = new Rect(0, 0, outWidth, outHeight);
        canvas.drawBitmap(toTransform, rectBefore, rectAfter, null);
        canvas.setBitmap(null);
        BitmapHelper.recycle(bitmap);
        return bitmap;
    }

    public boolean equals(Object o) {
        // Every instance is equal and hashCode returns a single constant, so all instances share
        // cache entries.
        return o instanceof VideoLogoTransformation;
    }

    public int hashCode() {
        return -551847925;
    }
}
