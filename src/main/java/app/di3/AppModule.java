/*
 * Carries the application context; ContextProviderFactory.provideAppContext reads it and throws if
 * it is null.
 */
package app.di3;

import android.content.Context;

public class AppModule {
    public final Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
