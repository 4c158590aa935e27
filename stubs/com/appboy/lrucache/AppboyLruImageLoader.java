// Stand-in for Braze's (Appboy) image loader: a memory cache of loaded bitmaps.
package com.appboy.lrucache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class AppboyLruImageLoader {
    public final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public Bitmap getBitmapFromMemoryCache(String key) {
        return memoryCache.get(key);
    }

    // A pending load: the bitmap it gets goes into the loader's cache under its key.
    public static final class c_2 {
        public final AppboyLruImageLoader loader;
        public final String key;

        public c_2(AppboyLruImageLoader loader, String key) {
            this.loader = loader;
            this.key = key;
        }

        public static void a(c_2 load, Bitmap bitmap) {
            if (bitmap != null && load.key != null) {
                load.loader.memoryCache.put(load.key, bitmap);
            }
        }
    }
}
