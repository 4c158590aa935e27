/*
 * Handles service events delivered from the event bus for a PurchaseTracker, and the kind fixed at
 * construction picks the action. Kind 0 treats each event as a ServiceAddedEvent and sets the
 * tracker's Branch identity from its service. Any other kind treats each event as a
 * ServiceChangedEvent2 and logs out the Branch instance for the tracker's context.
 */
package analytics;

import com.evsanor.dravino.android.core.Service;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

import io.branch.referral.Branch;
import io.reactivex.functions.Consumer;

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
                // Any object that is not a ServiceAddedEvent fails here with ClassCastException.
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                Service service = serviceAddedEvent.service;
                purchaseTracker.setIdentity(service);
                return;
            }
            default: {
                // The service changed: the Branch identity is logged out.
                PurchaseTracker purchaseTracker = this.tracker;
                // The cast throws ClassCastException for any object that is not a
                // ServiceChangedEvent2.
                ServiceChangedEvent2 serviceChangedEvent = (ServiceChangedEvent2) obj;
                Branch.getAutoInstance(purchaseTracker.context).logout();
                return;
            }
        }
    }
}
