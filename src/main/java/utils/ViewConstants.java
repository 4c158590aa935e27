package utils;

import android.content.Context;

/**
 * Small helpers for values read from forms and server texts.
 */
public final class ViewConstants {

    private ViewConstants() {
    }

    /** The id of the resource named name of the given type in the app's package; 0 if none. */
    public static int getIdentifier(Context context, String type, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static double parseDouble(String text, double fallback) {
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** "true" or "false" in any case; any other text, or none, gives the fallback. */
    public static boolean parseBoolean(String text, boolean fallback) {
        String value = text == null ? "" : text.trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        return "false".equalsIgnoreCase(value) ? false : fallback;
    }

    public static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
