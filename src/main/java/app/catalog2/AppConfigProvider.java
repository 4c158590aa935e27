/*
 * No-argument function returning the current AppComponent2's newspaper provider;
 * NewspaperCatalogRepository wraps the shared instance in a lazy, so the lookup runs on first use.
 */
package app.catalog2;

import app.di3.AppComponent2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppConfigProvider extends Lambda implements Function0 {
    public static final AppConfigProvider instance =
            new AppConfigProvider();

    @Override
    public Object invoke() {
        final Object configuration =
                AppComponent2.current().getNewspaperProvider();

        return configuration;
    }

    public AppConfigProvider() {
        super(0);
    }
}
