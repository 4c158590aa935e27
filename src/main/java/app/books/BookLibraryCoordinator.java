/*
 * Starts book-library syncing as soon as the object is built. A TaskCallable runs on an io thread
 * and its non-null JsonElement goes to resultRelay. A ServiceHolder result is then requested,
 * either at once when a default service exists, or after an enabled ServiceAddedEvent arrives
 * while syncPending is still false. BookSyncCallback instances, told apart by their kind number,
 * handle each step and set syncPending.
 */
package app.books;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;

import io.reactivex.Observable;

import app.callback.TaskCallable;

import app.common.ServiceRegistry;

import app.publication.tasks.ServiceHolder;

import app.events.ServiceAddedEvent;

import app.rx.EventBus;

import io.reactivex.internal.operators.observable.ObservableFilter;

import nn.Intrinsics;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class BookLibraryCoordinator {

    /**
     * Set by BookSyncCallback once a ServiceHolder result arrives; while true, ServiceAddedEvents
     * no longer pass the filter.
     */
    public boolean syncPending;
    public final Context context;
    public String logTag;
    public final xm.a_2<JsonElement> resultRelay;

    public BookLibraryCoordinator(Context context, ServiceRegistry serviceRegistry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceRegistry, "serviceManager");
        this.context = context;
        this.logTag = BookLibraryCoordinator.class.getSimpleName();

        this.resultRelay = new xm.a_2<>();
        TaskCallable taskCallable = new TaskCallable(this);
        // The callable's result and error both reach kind 2, which forwards only a non-null result
        // to resultRelay and does not use the error.
        new SingleFromCallable<>(taskCallable).subscribeOn(Schedulers.io()).subscribe((io.reactivex.functions.BiConsumer) new BookSyncCallback(this, 2));

        Service defaultService = serviceRegistry.getDefault();
        // With a default service the ServiceHolder result is asked for immediately, and no
        // ServiceAddedEvent listener is set up.
        if (defaultService != null) {
            ServiceHolder.getInstance().subscribe((io.reactivex.functions.BiConsumer) new BookSyncCallback(this, 3));
        }

        if (defaultService == null) {
            // Wait for a service to be added before syncing.
            io.reactivex.Observable<ServiceAddedEvent> ofType = EventBus.instance.ofType(ServiceAddedEvent.class);
            BookSyncCallback filter = new BookSyncCallback(this, 0);
            new ObservableFilter<>(ofType, filter).subscribe((io.reactivex.functions.Consumer) new BookSyncCallback(this, 1));
        }
    }
}
