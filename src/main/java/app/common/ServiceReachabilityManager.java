/*
 * Keeps the list of services found reachable, refreshed by ServiceReachabilityTask jobs queued on
 * a TaskExecutor and published to listeners through a BehaviorSubject. The constructor subscribes
 * handlers to connectivity changes, to service-added events and to service-removed changes, then
 * queues a first check. Queries copy the list under its lock, drop services the registry no longer
 * holds, and request a recheck once the last update is more than five minutes old.
 * selectBestService and isReachable build on these filtered lists together with the registry's
 * default and latest services.
 */
package app.common;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.publication.tasks.ServiceChecker;
import app.bookdetails.DispatchCallback;
import app.rx.EventBus;
import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class ServiceReachabilityManager {
    public final ServiceChecker checker;
    public final TaskExecutor queue;
    public final ServiceRegistry serviceSource;
    /**
     * A BehaviorSubject replays the latest published list to each new subscriber.
     */
    public final BehaviorSubject<List<Service>> servicesSubject;
    /**
     * Shared across threads; every read and copy in this class locks on this list.
     */
    public final List<Service> services;
    public final io.reactivex.disposables.Disposable changeObservable;
    public final io.reactivex.disposables.Disposable reachableObservable;
    public final io.reactivex.disposables.Disposable activeObservable;
    public boolean lastReachable;
    public long lastUpdateTime;
    public long pendingUpdateTime;

    public ServiceReachabilityManager(ServiceChecker checker, ServiceRegistry serviceSource) {
        this.services = new ArrayList<>();
        this.checker = checker;
        this.serviceSource = serviceSource;
        servicesSubject = BehaviorSubject.create();
        queue = new TaskExecutor("ServiceReachability", 1, 1);
        reachableObservable = NetworkUtils.observeConnectivity(new ResultConsumer(this, 0));

        Scheduler scheduler = Schedulers.computation();
        activeObservable = EventBus.instance.ofType(ServiceAddedEvent.class)
            .observeOn(scheduler)
            .subscribe(new ResultConsumer(this, 1));

        changeObservable = EventBus.instance.ofType(ServiceChangedEvent2.class)
            .filter(DispatchCallback.IS_SERVICE_REMOVED)
            .observeOn(scheduler)
            .subscribe(new ResultConsumer(this, 2));

        // The first check is queued only when an app component exists.
        requestReachabilityUpdate();
    }

    public void resetAndRequestReachability() {
        // Clears the pending time and queues a task with its flag set, as prepare() does, rather
        // than the flag-false task used by requestReachabilityUpdate.
        pendingUpdateTime = 0L;
        if (AppComponent2.current() != null) {
            queue.submit(new ServiceReachabilityTask(this, "ServiceReachable", true));
        }
    }

    public List<Service> getServices() {
        return getFilteredServices(false, false);
    }

    public List<Service> getServicesFiltered(boolean validate) {
        return getFilteredServices(validate, false);
    }

    public List<Service> getFilteredServices(boolean requireValid, boolean allowUpdate) {
        List<Service> filteredServices;
        boolean requiresUpdate = false;
        boolean hasInvalidServices = false;

        synchronized (services) {
            filteredServices = new ArrayList<>(services);
        }

        List<Service> allServices = serviceSource.getAll();

        // The index moves on only when nothing is removed, so the element that slides into slot i
        // is checked too.
        for (int i = 0; i < filteredServices.size();) {
            Service service = filteredServices.get(i);

            if (!allServices.contains(service)) {
                filteredServices.remove(i);
                hasInvalidServices = true;
            } else {
                requiresUpdate |= service.offline;
                i++;
            }
        }

        // An empty list triggers a check at once, without the staleness test; otherwise, dropped
        // services cause a check only when the last update is stale.
        if (allowUpdate && services.isEmpty()) {
            requestReachabilityUpdate();
        } else if (hasInvalidServices) {
            refreshIfStale();
        }

        // The list is narrowed only when at least one kept service has its offline flag set. For
        // example, [A(offline), B] becomes [A], while [B, C] with no flags set is returned whole.
        if (requireValid && requiresUpdate && !filteredServices.isEmpty()) {
            for (int i = 0; i < filteredServices.size();) {
                Service service = filteredServices.get(i);
                if (!service.offline) {
                    filteredServices.remove(i);
                } else {
                    i++;
                }
            }
        }

        return filteredServices;
    }

    public Service selectBestService(Service service) {
        List<Service> filteredServices = getServicesFiltered(true);
        // When a registry service with the offline flag is in the reachable list, the first such
        // service in the filtered list is chosen first.
        if (hasConnectedFavorite()) {
            for (Service fav : filteredServices) {
                if (fav.offline) {
                    return fav;
                }
            }
        }

        Service defaultService = serviceSource.getDefault();
        Service latestService = serviceSource.getLatest();

        // Then the default service is preferred, then the latest, then the first filtered one.
        if (!filteredServices.isEmpty()) {
            if (filteredServices.contains(defaultService)) {
                return defaultService;
            }
            if (filteredServices.contains(latestService)) {
                return latestService;
            }
            return filteredServices.get(0);
        }

        // With nothing filtered, the registry's default, or else its latest, is returned
        // unchecked, and the result may be null.
        return defaultService != null ? defaultService : latestService;
    }

    public boolean hasConnectedFavorite() {
        for (Service service : serviceSource.getAll()) {
            if (service.offline && containsService(service)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnlineWithService() {
        return NetworkUtils.isNetworkConnected()
                && !getServices().isEmpty()
                && !hasConnectedFavorite()
                && serviceSource.getDefault() != null
                && serviceSource.getDefault().enabled;
    }

    public void refreshIfStale() {
        // 300000 ms is five minutes; abs() also treats a clock moved backwards by more than that
        // as stale.
        if (Math.abs(System.currentTimeMillis() - lastUpdateTime) > 300000L) {
            requestReachabilityUpdate();
        }
    }

    public boolean containsService(Service service) {
        synchronized (services) {
            return !services.isEmpty() && services.contains(service);
        }
    }

    public io.reactivex.disposables.Disposable subscribe(ServiceReachabilityListener listener) {
        // Holding the subject's lock makes the no-observers check and the subscription one step,
        // so only the first subscriber triggers the staleness refresh.
        synchronized (servicesSubject) {
            // No subscribers yet
            if (!servicesSubject.hasObservers()) {
                refreshIfStale();
            }

            return servicesSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public final void publishServices() {
        try {
            List<Service> snapshot;
            synchronized (services) {
                // Listeners get a copy, so later changes to services do not reach a list they
                // already hold.
                snapshot = new ArrayList<>(services);
            }
            servicesSubject.onNext(snapshot);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isReachable() {
        if (!NetworkUtils.isNetworkConnected()) {
            return false;
        }

        // A service whose offline flag is clear makes the result true at once.
        for (Service service : getServices()) {
            if (!service.offline) return true;
        }

        // Without such a service, a non-empty registry decides by whether its default is in the
        // reachable list; an empty registry falls back to lastReachable.
        if (!serviceSource.getAll().isEmpty()) {
            return containsService(serviceSource.getDefault());
        }

        return lastReachable;
    }

    /**
     * Checks the services again at once on the calling (background) thread, past the five-minute
     * window, and tells whether one is reachable now. NewspaperView redraws its pages when it is.
     */
    public boolean prepare() {
        new ServiceReachabilityTask(this, "ServiceReachable", true).run();
        return isReachable();
    }

    public boolean isUnreachable() {
        return !isReachable();
    }

    public final void requestReachabilityUpdate() {
        // Nothing is queued while there is no current app component.
        if (AppComponent2.current() != null) {
            queue.submit(new ServiceReachabilityTask(this, "ServiceReachable", false));
        }
    }

    public final void addReachableService(Map<String, List<Service>> map, String key, Service service) {
        // Disabled services are skipped. Enabled ones are grouped under their key, with a list
        // created on first use, so each stored group holds at least one service.
        if (service.enabled) {
            if (!map.containsKey(key)) {
                map.put(key, new LinkedList<>());
            }
            map.get(key).add(service);
        }
    }

    public final void addReachableGroups(int timeout, List<Service> list, Map<String, List<Service>> map, boolean force) {
        for (List<Service> group : map.values()) {
            // Only the group's first service is checked, and its result stands for the whole
            // group.
            Service service = group.get(0);
            // A forced check always queries the checker, even for a group checked recently.
            if (force) {
                if (checker.isReachable(service, timeout)) {
                    list.addAll(group);
                }
                continue;
            }
            // Groups checked within the last five minutes are kept without a new check
            if (Math.abs(service.lastCheckTime - System.currentTimeMillis()) > 300000L && !checker.isReachable(service, timeout)) {
                continue;
            }
            list.addAll(group);
        }
    }

    public List<Service> sortByReachability(List<Service> services, Service selected) {
        final List<Service> reachable = getServices();
        // The passed list is changed in place and returned; a selected service missing from it is
        // added first.
        if (selected != null && !services.contains(selected)) {
            services.add(selected);
        }

        // Unreachable services sort ahead of reachable ones, and since Collections.sort is stable,
        // each part keeps its order. For example, [A reachable, B not] becomes [B, A].
        Collections.sort(services, (Service s1, Service s2) -> {
            boolean r1 = reachable.contains(s1);
            boolean r2 = reachable.contains(s2);
            return r1 == r2 ? 0 : (r1 ? 1 : -1);
        });

        // A reachable selected service is then moved to the front.
        if (selected != null && reachable.contains(selected)) {
            services.remove(selected);
            services.add(0, selected);
        }

        return services;
    }

    /**
     * The listener type passed to subscribe, receiving each published list of services.
     */
    public interface ServiceReachabilityListener extends io.reactivex.functions.Consumer<List<Service>>{ }
}
