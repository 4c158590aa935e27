/*
 * Supplies the current app component's newspaper provider as a no-argument function, so
 * LatestIssuesRepository can wrap the shared INSTANCE in a lazy delegate and fetch the provider on
 * first use.
 */
package app.catalog2;

import app.catalog.db.CatalogQueryBuilder;
import app.di3.AppComponent2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountIdProvider extends Lambda<CatalogQueryBuilder> implements Function0<CatalogQueryBuilder> {
    public static final AccountIdProvider INSTANCE = new AccountIdProvider();

    public AccountIdProvider() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final CatalogQueryBuilder invoke() {
        return AppComponent2.current().getNewspaperProvider();
    }
}
