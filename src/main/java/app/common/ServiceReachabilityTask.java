/*
 * Runs one pass of service reachability as a background task and stores the result in a shared
 * ServiceReachabilityManager. It groups every known service by server URL and keeps the first
 * non-empty reachable group. When the set of ids has changed, it replaces and publishes the
 * manager's service list, then fills in missing emails for offline services. A throttled overall
 * reachability flag is refreshed at most every five minutes unless forced.
 */
package app.common;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceInfoLoader;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import app.db.OfflineActionDbAdapter;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ServiceReachabilityTask extends TaskExecutor.CancellableTask {
    public final boolean forceRefresh;
    public final ServiceReachabilityManager registry;

    public ServiceReachabilityTask(final ServiceReachabilityManager registry, final String name, final boolean forceRefresh) {
        super(name);
        this.registry = registry;
        this.forceRefresh = forceRefresh;
    }

    public final void refreshIfStale(final boolean force) {
        // Math.abs means a clock moved back by more than five minutes also triggers the check. For
        // example, a pendingUpdateTime of 1,000,000 and a current time of 1,200,000 give a gap of
        // 200,000 ms, under 300,000, so nothing runs unless forced.
        if (force || Math.abs(System.currentTimeMillis() - registry.pendingUpdateTime) > 300000L) {
            // The time is stamped before the network check, so a slow check is not repeated on the
            // next call.
            registry.pendingUpdateTime = System.currentTimeMillis();
            if (NetworkUtils.isNetworkConnected()) {
                final ServiceReachabilityManager registry = this.registry;
                registry.lastReachable = registry.checker.isReachable(null, 10000);
            } else {
                registry.lastReachable = false;
            }
        }
    }

    @Override
    public void run() {
        // A lastUpdateTime of 0 marks the first run, and the list is seeded from the source so the
        // first comparison below has a baseline.
        if (registry.lastUpdateTime == 0L) {
            synchronized (registry.services) {
                final ServiceReachabilityManager registry = this.registry;
                registry.services.addAll(registry.serviceSource.getAll());
            }
        }
        registry.lastUpdateTime = System.currentTimeMillis();
        // A change is detected by comparing the sets of ids and their sums.
        long currentIdSum = 0L;
        long previousIdSum;
        final Set<Object> previousIds = new HashSet<>();
        final Set<Object> currentIds = new HashSet<>();
        synchronized (registry.services) {
            previousIdSum = 0L;
            for (Service service : registry.services) {
                previousIdSum += service.serviceId;
                previousIds.add(service.serviceId);
            }
        }
        if (forceRefresh) {
            // Zero makes the final refreshIfStale(false) see a large gap and run the check, unless
            // a detected change has already forced it.
            registry.pendingUpdateTime = 0L;
        }
        final List<Service> all = registry.serviceSource.getAll();
        final ArrayList<Service> list = new ArrayList<Service>();
        final HashMap<String, List<Service>> mapOffline = new HashMap<>();
        final HashMap<String, List<Service>> mapOptout = new HashMap<>();
        final HashMap<String, List<Service>> mapOnline = new HashMap<>();
        final boolean networkConnected = NetworkUtils.isNetworkConnected();
        if (networkConnected) {
            for (final Service service : all) {
                final String serverUrl = ServiceRequest.getServerUrl(service);
                // Services not marked offline go to the online group, and offline ones split into
                // opt-out and plain offline groups.
                if (!service.offline) {
                    registry.addReachableService(mapOnline, serverUrl, service);
                } else if (service.getOptOut()) {
                    registry.addReachableService(mapOptout, serverUrl, service);
                } else {
                    registry.addReachableService(mapOffline, serverUrl, service);
                }
            }
            // Groups are tried in a fixed order (offline, then online, then opt-out), each only
            // while the list is still empty, so the first group with any reachable service wins.
            registry.addReachableGroups(3000, list, mapOffline, forceRefresh);
            if (list.isEmpty()) {
                registry.addReachableGroups(3000, list, mapOnline, forceRefresh);
            }
            if (list.isEmpty()) {
                registry.addReachableGroups(3000, list, mapOptout, forceRefresh);
            }
        }
        final Iterator<Service> sumIterator = list.iterator();
        while (sumIterator.hasNext()) {
            final Service current = sumIterator.next();
            currentIdSum += current.serviceId;
            currentIds.add(current.serviceId);
        }
        Logger2.log("ServiceReachability", "reachable: " + list);
        // Both checks are needed, because ids {1, 2} and {3} have equal sums of 3 but different
        // sets. With no network the list stays empty, so any stored services are cleared.
        if (previousIdSum != currentIdSum || !previousIds.equals(currentIds)) {
            synchronized (registry.services) {
                registry.services.clear();
                registry.services.addAll(list);
            }
            registry.publishServices();
            Logger2.log("ServiceReachability", "reachable notifyChanged");
            this.refreshIfStale(true);
        }
        final Iterator<Service> reachableIterator = list.iterator();
        while (reachableIterator.hasNext()) {
            final Service reachable = reachableIterator.next();
            if (reachable.offline) {
                if (TextUtils.isEmpty(reachable.email)) {
                    // Failures are ignored so one service's email lookup does not stop the rest,
                    // and the email is saved only after a successful fetch.
                    try {
                        reachable.email = ServiceInfoLoader.fetchEmail(reachable);
                        OfflineActionDbAdapter.updateService(reachable);
                    } catch (final Throwable t) {
                    }
                }
            }
        }
        this.refreshIfStale(false);
    }
}
