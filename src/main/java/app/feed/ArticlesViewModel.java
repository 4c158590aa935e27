package app.feed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ads2.AdProvider;
import app.analytics2.AnalyticsTracker;
import app.collections.ui.PelriDorAdapter;
import app.di3.AppComponent2;
import app.publication.tasks.SubscriptionRepository;

import com.evsanor.dravino.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.HashSet;
import java.util.Set;

/**
 * State shared by the article feeds of one screen: the services whose subscription payment failed
 * (each reported once through paymentIssueService), the feed adapter kept across view rebuilds,
 * and the subscriptions that live as long as the screen's view model store.
 */
public final class ArticlesViewModel extends ViewModel {

    public final AnalyticsTracker tracker;
    public final AdProvider adProvider;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A service whose payment needs updating; the observer shows the dialog and sets null back.
     */
    public final MutableLiveData<Service> paymentIssueService = new MutableLiveData<>();

    public final Set<Service> services = new HashSet<>();
    public PelriDorAdapter adapter;

    public ArticlesViewModel(AnalyticsTracker tracker, AdProvider adProvider) {
        this.tracker = tracker;
        this.adProvider = adProvider;
    }

    /**
     * Checks the service's subscription once; a failed payment is posted only the first time the
     * service's name is seen failing (the names are kept in the app preferences). A check that
     * fails to run reports nothing.
     */
    public final void addService(final Service service) {
        if (service == null || !services.add(service)) {
            return;
        }
        disposables.add(SubscriptionRepository.checkTrialAvailability(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(failed -> {
                    if (failed != null && failed
                            && AppComponent2.current().getAppPreferences().failedServiceNames.add(service.getName())) {
                        paymentIssueService.setValue(service);
                    }
                }, Functions.emptyConsumer()));
    }

    public final void setAdapter(PelriDorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        adapter = null;
    }
}
