package app.issues;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.List;

import app.subscription.IxnoTorSubscription;
import session.SessionSource;

/**
 * Finds a title's auto-delivery subscription on a service. It asks the service each time and
 * blocks, so it runs off the main thread.
 */
public final class IssueLookup {

    private IssueLookup() {
    }

    /** The subscription of the title cid on the service, or null when it has none. */
    public static IxnoTorSubscription find(String cid, Service service) {
        if (cid == null || service == null) {
            return null;
        }
        List<IxnoTorSubscription> subscriptions = SessionSource.parse(service,
                new ServiceRequest2(service, "v1/autodelivery/subscriptions").get().blockingGet());
        for (IxnoTorSubscription subscription : subscriptions) {
            if (cid.equals(subscription.getCid())) {
                return subscription;
            }
        }
        return null;
    }
}
