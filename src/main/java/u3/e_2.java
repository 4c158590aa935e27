package u3;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import o3.c_2;

/**
 * Glide's BitmapTransformation under the name a renaming tool gave it: subclasses write the
 * cache key in b(...) and transform in c(...), which Glide's calls are handed to.
 */
public abstract class e_2 extends BitmapTransformation {

    /** updateDiskCacheKey */
    public abstract void b(@NonNull MessageDigest messageDigest);

    /** transform */
    public abstract Bitmap c(@NonNull c_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        b(messageDigest);
    }

    @Override
    protected final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return c(pool instanceof c_2 ? (c_2) pool : new c_2(pool), toTransform, outWidth, outHeight);
    }
}
