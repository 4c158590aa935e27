// Stand-in for the data transport runtime's logging helper (renamed): c(tag, format, argument) logs at debug level.
package y2;

import android.util.Log;

public final class f_2 {
    private f_2() {
    }

    public static void c(String tag, String format, Object argument) {
        if (Log.isLoggable("TRuntime." + tag, Log.DEBUG)) {
            Log.d("TRuntime." + tag, String.format(format, argument));
        }
    }
}
