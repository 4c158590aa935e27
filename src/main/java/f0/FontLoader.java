package f0;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** AndroidX's androidx.core.content.res.ResourcesCompat under a name a renaming tool gave it: its font lookup, handed on. */
public final class FontLoader {

    private FontLoader() {
    }

    /** ResourcesCompat.getFont(context, id) */
    public static Typeface loadFont(Context context, int id) {
        return ResourcesCompat.getFont(context, id);
    }
}
