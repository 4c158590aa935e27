package appcontext;

import android.content.Context;

/**
 * Holds the application context that ServiceFactory case 2 is given.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
