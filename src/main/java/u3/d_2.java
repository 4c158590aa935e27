package u3;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import o3.c_2;

/** Glide's BitmapResource under the name a renaming tool gave it: a bitmap that goes back to the pool when recycled. */
public final class d_2 extends BitmapResource {

    public d_2(Bitmap bitmap, c_2 pool) {
        super(bitmap, pool);
    }
}
