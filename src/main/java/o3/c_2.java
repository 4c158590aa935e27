package o3;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** Glide's BitmapPool under the name a renaming tool gave it: a pool that hands each call on to Glide's own, e(...) being get. */
public final class c_2 implements BitmapPool {

    public final BitmapPool pool;

    public c_2(BitmapPool pool) {
        this.pool = pool;
    }

    /** get: a cleared bitmap of the size and config, reused from the pool when it has one */
    @NonNull
    public Bitmap e(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }

    @Override
    public long getMaxSize() {
        return pool.getMaxSize();
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {
        pool.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public void put(Bitmap bitmap) {
        pool.put(bitmap);
    }

    @NonNull
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return pool.get(width, height, config);
    }

    @NonNull
    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return pool.getDirty(width, height, config);
    }

    @Override
    public void clearMemory() {
        pool.clearMemory();
    }

    @Override
    public void trimMemory(int level) {
        pool.trimMemory(level);
    }
}
