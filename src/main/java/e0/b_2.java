package e0;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** AndroidX's androidx.core.content.ContextCompat under the name a renaming tool gave it: its helpers, handed on. */
public final class b_2 {

    /** ContextCompat's lock for its resource lookups */
    public static final Object a = new Object();

    private b_2() {
    }

    /** checkSelfPermission(context, permission) */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /** getColor(context, id) */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /** ContextCompat's drawable lookup (its API 21 part) */
    public static final class c_2 {

        private c_2() {
        }

        /** getDrawable(context, id) */
        public static Drawable b(Context context, int id) {
            return ContextCompat.getDrawable(context, id);
        }
    }
}
