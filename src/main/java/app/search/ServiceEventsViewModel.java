/*
 * Turns service events from the app-wide EventBus into a loading flag and a one-off SearchState
 * signal. The constructor subscribes to added and changed events on the main thread. An added
 * service with an empty catalog waits for the first catalog update, while one with a non-empty
 * catalog signals at once. Every subscription is kept in disposables and dropped in onCleared.
 */
package app.search;

import androidx.lifecycle.ViewModel;

import app.catalog3.CatalogRegistry;
import app.events.CatalogUpdatedEvent;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.rx.EventBus;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;

import kotlin.collections.EmptyList;

import app.callbacks2.CallbackDispatcher;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ServiceEventsViewModel extends ViewModel {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final androidx.lifecycle.MutableLiveData<Boolean> isLoading = new androidx.lifecycle.MutableLiveData<>();
    public final androidx.lifecycle.MutableLiveData<SearchState> serviceEvents = new androidx.lifecycle.MutableLiveData<>();

    public ServiceEventsViewModel() {
        // setValue here means the view model must be built on the main thread.
        this.isLoading.setValue(Boolean.FALSE);
        this.disposables.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new RepositoryEventConsumer(this, 0)));
        this.disposables.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new RepositoryEventConsumer(this, 1)));
    }

    @Override
    public void onCleared() {
        this.disposables.clear();
    }

    public final void onServiceAdded(Service service) {
        // A service with no registered catalog produces no signal at all.
        CatalogUpdater catalogUpdater = CatalogRegistry.getCatalog(service);
        if (catalogUpdater == null) {
            return;
        }
        if (catalogUpdater.isCatalogEmpty()) {
            this.isLoading.postValue(Boolean.TRUE);
            // Waits for the first catalog refresh event, falling back to an empty one.
            this.disposables.add(EventBus.instance.ofType(CatalogUpdatedEvent.class).elementAt(0L, new CatalogUpdatedEvent(catalogUpdater, EmptyList.INSTANCE)).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) new CallbackDispatcher(catalogUpdater, this, catalogUpdater)));
            return;
        }
        // The same Idle-then-null signal as for a changed service: observers get Idle once, and
        // later observers see null.
        this.serviceEvents.setValue(new SearchState.Idle());
        this.serviceEvents.setValue(null);
    }
}
