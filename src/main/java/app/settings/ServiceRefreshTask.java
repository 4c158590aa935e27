/*
 * Completable source, used through the shared INSTANCE, that resets the default service in the
 * auth manager and then asks the auth manager to refresh. A refresh failure is passed to the
 * observer. Afterwards it calls getOrCreateCatalog for each item from DataSourceUtils, whether or
 * not the refresh failed.
 */
package app.settings;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;

import app.catalog3.CatalogRegistry;
import app.di3.AppComponent2;
import app.ui.DataSourceUtils;

public final class ServiceRefreshTask implements io.reactivex.CompletableSource {
    public static final ServiceRefreshTask INSTANCE = new ServiceRefreshTask();

    @Override
    public final void subscribe(io.reactivex.CompletableObserver emitter) {
        AppComponent2.current().getAuthManager().resetService(AppComponent2.current().getDbManager().getDefault(), false);

        try {
            AppComponent2.current().getAuthManager().refresh();
        } catch (Exception e) {
            emitter.onError(e);
        }

        for (Service service : (ArrayList<Service>) DataSourceUtils.getItems()) {
            // Runs after the refresh attempt, including when onError was already sent.
            CatalogRegistry.getOrCreateCatalog(service, true);
        }
    }
}
