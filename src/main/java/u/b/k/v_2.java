package u.b.k;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** AndroidX's font lookup (ResourcesCompat.getFont) under the name an older renaming gave it: each call is handed on. */
public final class v_2 {

    private v_2() {
    }

    /** getFont: the typeface of the font resource */
    public static Typeface a(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
