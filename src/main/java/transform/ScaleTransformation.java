/*
 * A Glide bitmap transformation that resizes every image to the width and height fixed at
 * construction, whatever output size Glide requests.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import nn.h_2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class ScaleTransformation extends BitmapTransformation {
    public final int width;
    public final int height;

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        h_2.e(messageDigest, "messageDigest");
    }

    public ScaleTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        h_2.e(pool, "pool");
        h_2.e(toTransform, "toTransform");
        // Aspect ratio is not kept: a 200x100 source with width and height 50 becomes 50x50.
        // Filtering is off, so pixels are sampled without smoothing.
        Bitmap bitmap = Bitmap.createScaledBitmap(toTransform, this.width, this.height, false);
        h_2.d(bitmap, "createScaledBitmap(toTransform, width, height, false)");
        return bitmap;
    }
}
