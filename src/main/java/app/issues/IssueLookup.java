package app.issues;

import android.os.Looper;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.subscription.IxnoTorSubscription;
import io.reactivex.schedulers.Schedulers;
import session.SessionSource;

/**
 * Finds a title's auto-delivery subscription on a service. Off the main thread it asks the
 * service and keeps the answer; on the main thread it answers from the last answer kept and asks
 * again in the background.
 */
public final class IssueLookup {

    /** The subscriptions last listed, by service name. */
    static final Map<String, List<IxnoTorSubscription>> known = new ConcurrentHashMap<>();

    private IssueLookup() {
    }

    /** The subscription of the title cid on the service, or null when it has none. */
    public static IxnoTorSubscription find(String cid, Service service) {
        if (cid == null || service == null) {
            return null;
        }
        List<IxnoTorSubscription> subscriptions = known.get(service.getName());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Schedulers.io().scheduleDirect(() -> {
                try {
                    load(service);
                } catch (RuntimeException e) {
                    // the last answer stays
                }
            });
        } else {
            subscriptions = load(service);
        }
        for (IxnoTorSubscription subscription : subscriptions == null ? Collections.<IxnoTorSubscription>emptyList() : subscriptions) {
            if (cid.equals(subscription.getCid())) {
                return subscription;
            }
        }
        return null;
    }

    static List<IxnoTorSubscription> load(Service service) {
        List<IxnoTorSubscription> subscriptions = SessionSource.parse(service,
                new ServiceRequest2(service, "v1/autodelivery/subscriptions").get().blockingGet());
        known.put(service.getName(), subscriptions);
        return subscriptions;
    }
}
