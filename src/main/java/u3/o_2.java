package u3;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/** Glide's LazyBitmapDrawableResource under the name a renaming tool gave it: its factory, handed on. */
public final class o_2 {

    private o_2() {
    }

    /** obtain: null in, null out */
    public static Resource<BitmapDrawable> e(Resources resources, Resource<Bitmap> bitmapResource) {
        return LazyBitmapDrawableResource.obtain(resources, bitmapResource);
    }
}
