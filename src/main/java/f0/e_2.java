package f0;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** AndroidX's androidx.core.content.res.ResourcesCompat under the name a renaming tool gave it: its font lookup, handed on. */
public final class e_2 {

    private e_2() {
    }

    /** ResourcesCompat.getFont(context, id) */
    public static Typeface a(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
