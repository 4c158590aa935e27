package app.glide2;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Image loading helpers over Glide.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Cancels any load into the view and frees what it holds, so a released screen keeps no bitmaps.
     */
    public static void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }
}
