package app.di3;

import android.content.Context;

/**
 * Hands out the application context of the context it was given.
 */
public final class AppContextProvider {
    public final Context context;

    public AppContextProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context get() {
        return context;
    }
}
