package app.interests2;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups that follow the context's theme, handed on to ContextCompat.
 */
public final class ColorResolver {

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
