package u.h.p;

import android.view.View;

import androidx.core.view.ViewCompat;

/** AndroidX's ViewCompat under the name an older renaming gave it: each call is handed on. */
public final class r {

    private r() {
    }

    /** setLayoutDirection */
    public static void h(View view, int layoutDirection) {
        ViewCompat.setLayoutDirection(view, layoutDirection);
    }
}
