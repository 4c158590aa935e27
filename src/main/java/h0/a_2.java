package h0;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** AndroidX's androidx.core.graphics.drawable.DrawableCompat under the name a renaming tool gave it: wrap, handed on. */
public final class a_2 {

    private a_2() {
    }

    /** wrap(drawable) */
    public static Drawable h(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }
}
