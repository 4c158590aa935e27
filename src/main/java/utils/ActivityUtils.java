package utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bluelinelabs.conductor.Router;

import app.navigation.Navigator2;

/**
 * Finds the activity behind a view's context.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity the context is or wraps; null when it wraps none (an application context). */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The router of the context's navigation host. */
    public static Router getRouter(Context context) {
        return Navigator2.getRouter(context);
    }
}
