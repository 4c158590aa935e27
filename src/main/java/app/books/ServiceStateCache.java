/*
 * Caches one xm.a_2 holder of Resource<SubscriptionState> per Service. The constructor subscribes
 * to four bus event types on the Android main thread, each handled by a ServiceEventConsumer.
 * refreshService creates the holder on demand and starts a status load. The result or failure of
 * that load comes back on the main thread through ServiceLoadConsumer. removeStaleServices drops
 * entries for services the registry no longer lists.
 */
package app.books;

import android.content.Context;

import com.evsanor.dravino.android.core.Service;

import app.common.Resource;
import app.common.ServiceRegistry;
import app.common.SubscriptionState;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.events.SubscriptionEvent;
import app.events.SubscriptionUpdateEvent;
import app.publication.tasks.SubscriptionRepository;
import app.rx.EventBus;
import app.ui3.BundleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ServiceStateCache {
    public final Context context;
    public final ServiceRegistry serviceManager;
    /**
     * Holds the four bus subscriptions and every load started by refreshService.
     */
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * A HashMap keyed by Service, so lookups depend on Service equals and hashCode.
     */
    public final Map<Service, xm.a_2<Resource<SubscriptionState>>> states;

    public ServiceStateCache(Context context, ServiceRegistry serviceManager) {
        nn.h_2.e(context, "context");
        nn.h_2.e(serviceManager, "serviceManager");
        this.context = context;
        this.serviceManager = serviceManager;
        this.subscriptions = new io.reactivex.disposables.CompositeDisposable();
        this.states = new HashMap<Service, xm.a_2<Resource<SubscriptionState>>>();

        subscriptions.add(EventBus.instance.ofType(ServiceAddedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(this, 0)));
        subscriptions.add(EventBus.instance.ofType(ServiceChangedEvent2.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(this, 1)));
        subscriptions.add(EventBus.instance.ofType(SubscriptionUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(this, 2)));
        subscriptions.add(EventBus.instance.ofType(SubscriptionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceEventConsumer(this, 3)));
    }

    /**
     * Deletes through the iterator, which is what allows removing entries while walking the map.
     * Any key the registry list does not contain by equals is dropped.
     */
    public final void removeStaleServices() {
        List<Service> availableServices = this.serviceManager.getAll();
        Iterator<Map.Entry<Service, xm.a_2<Resource<SubscriptionState>>>> it = this.states.entrySet().iterator();
        while (it.hasNext()) {
            Service service = it.next().getKey();
            if (!availableServices.contains(service)) {
                it.remove();
            }
        }
    }

    public final xm.a_2<Resource<SubscriptionState>> refreshService(Service service) {
        nn.h_2.e(service, "service");
        xm.a_2<Resource<SubscriptionState>> subject = getOrCreateState(service);
        // A load starts only when BundleUtils.hasValueState accepts the current value. Otherwise
        // the holder is returned as it is and no request is made.
        if (BundleUtils.hasValueState(subject.v())) {
            // The holder receives a LoadResultEmpty before the request is subscribed.
            subject.c(new Resource.LoadResultEmpty<>(null, false, 3));
            subscriptions.add(SubscriptionRepository.loadSubscriptionStatus(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceLoadConsumer(this, service, subject, 0), new ServiceLoadConsumer(this, service, subject, 1)));
        }
        return subject;
    }

    public final xm.a_2<Resource<SubscriptionState>> getOrCreateState(Service service) {
        nn.h_2.e(service, "service");
        xm.a_2<Resource<SubscriptionState>> subject = findState(service);
        if (subject == null) {
            subject = xm.a_2.u(new Resource.Idle());
            states.put(service, subject);
        }
        return subject;
    }

    /**
     * Unlike findState, this accepts null: a null service, or one with no holder, gives null.
     */
    public final Resource<SubscriptionState> getCurrentValue(Service service) {
        xm.a_2<Resource<SubscriptionState>> state;
        Resource<SubscriptionState> subject = null;
        if (service != null && (state = findState(service)) != null) {
            subject = state.v();
        }
        return subject;
    }

    public final xm.a_2<Resource<SubscriptionState>> findState(Service service) {
        nn.h_2.e(service, "service");
        return this.states.get(service);
    }
}
