/*
 * Serves a PublicationsHubViewModel for one service in two roles. As a Consumer it reports a
 * service failure once. As an ObservableOnSubscribe it resets the hub's loading state for that
 * service and then completes.
 */
package app.search;

import app.catalog3.CatalogRegistry;
import app.di.AppPreferences;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;

public final class ServiceFailureCallback implements io.reactivex.functions.Consumer, io.reactivex.ObservableOnSubscribe {
    public final Service service;
    public final PublicationsHubViewModel viewModel;

    public ServiceFailureCallback(Service service, PublicationsHubViewModel publicationsHubViewModel) {
        this.service = service;
        this.viewModel = publicationsHubViewModel;
    }

    /**
     * Sets the same fields as the other constructor, with the arguments in the other order.
     */
    public ServiceFailureCallback(PublicationsHubViewModel publicationsHubViewModel, Service service) {
        this.viewModel = publicationsHubViewModel;
        this.service = service;
    }

    @Override
    public void accept(Object obj) {
        Service s = this.service;
        PublicationsHubViewModel hubViewModel = this.viewModel;
        Boolean isFailed = (Boolean) obj;
        boolean firstFailure;
        if (isFailed) {
            AppPreferences preferences = AppComponent2.current().getAppPreferences();
            String name = s.getName();
            // Only the first failure of a service is reported.
            firstFailure = preferences.failedServiceNames.add(name);
        } else {
            firstFailure = false;
        }
        // selectedService changes only when the value is true and add returned true. setValue
        // requires the main thread.
        if (firstFailure) {
            hubViewModel.selectedService.setValue(s);
        }
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        PublicationsHubViewModel hubViewModel = this.viewModel;
        Service s = this.service;
        // Latest issues and cached catalog subscriptions are cleared before the catalog is
        // obtained.
        hubViewModel.latestIssuesRepository.clear();
        hubViewModel.catalogCache.disposables.clear();
        // When obtainCatalog reports a newly created catalog, the subscribing thread sleeps for 10
        // seconds. An exception from the sleep is ignored, and completion is still signalled.
        if (CatalogRegistry.obtainCatalog(s, true).created) {
            try {
                Thread.sleep(10000L);
            } catch (Exception e) {
            }
        }
        emitter.onComplete();
    }
}
