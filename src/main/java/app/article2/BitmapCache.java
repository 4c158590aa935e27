package app.article2;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Holds the article images the reader scaled last, up to an eighth of the heap (keyed by the
 * bitmap's generation id).
 */
public final class BitmapCache {
    public static final LruCache<Integer, Bitmap> cache =
            new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private BitmapCache() {
    }

    public static void store(Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(bitmap.getGenerationId(), bitmap);
        }
    }
}
