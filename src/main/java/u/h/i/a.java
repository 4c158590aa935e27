package u.h.i;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** AndroidX's ContextCompat under the name an older renaming gave it: each call is handed on. */
public final class a {

    private a() {
    }

    /** getColor */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
