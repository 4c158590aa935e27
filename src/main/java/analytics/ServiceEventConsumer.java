package analytics;

import com.evsanor.dravino.android.core.Service;

import events.ServiceAddedEvent;
import events.ServiceChangedEvent2;

import functions.Consumer;

import io.branch.referral.b_2;
import io.branch.referral.y_2;

/**
 * Each instance handles one event type. Kind 0 expects a ServiceAddedEvent and every other kind
 * expects a ServiceChangedEvent2. An event of the other type fails the cast with
 * ClassCastException.
 */
public final class ServiceEventConsumer implements Consumer {
    public final int kind;
    public final PurchaseTracker tracker;

    public ServiceEventConsumer(PurchaseTracker tracker, int kind) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                // A service was added: use it as the identity.
                PurchaseTracker purchaseTracker = this.tracker;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                Service service = serviceAddedEvent.service;
                purchaseTracker.setIdentity(service);
                return;
            }
            default: {
                // The service changed: send a request through Branch.
                PurchaseTracker purchaseTracker = this.tracker;
                ServiceChangedEvent2 serviceChangedEvent = (ServiceChangedEvent2) obj;
                b_2 branch = b_2.g(purchaseTracker.context);
                y_2 request = new y_2(branch.d, null);
                // The request is queued through k only when neither g nor t(branch.d) holds.
                // Otherwise this event sends nothing.
                if (!request.g && !request.t(branch.d)) {
                    branch.k(request);
                    return;
                }
                return;
            }
        }
    }
}
