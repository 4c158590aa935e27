package o7;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

/** Material's MaterialAttributes under the name a renaming tool gave it: each call is handed on. */
public final class b_2 {

    private b_2() {
    }

    /** resolve: the attribute's value in the context's theme, or null */
    public static TypedValue a(Context context, int attributeResId) {
        return MaterialAttributes.resolve(context, attributeResId);
    }

    /** resolveOrThrow: the attribute's data, or an exception naming the component that needs it */
    public static int c(Context context, int attributeResId, String errorMessageComponent) {
        return MaterialAttributes.resolveOrThrow(context, attributeResId, errorMessageComponent);
    }
}
