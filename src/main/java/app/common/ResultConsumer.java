/*
 * Reacts to reachability-related events for a ServiceReachabilityManager in one of three ways,
 * picked by kind: any event re-checks reachability, an added service joins the manager's list, or
 * a changed service leaves it. List edits happen under the list's lock, while publishing and
 * re-checking run after the lock is released.
 */
package app.common;

import com.evsanor.dravino.android.core.Service;
import io.reactivex.functions.Consumer;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final ServiceReachabilityManager owner;

    @Override
    public final void accept(final Object o) {
        boolean changed = false;
        switch (kind) {
            case 0: {
                // Re-checks only while someone observes the reachable services
                if (owner.servicesSubject.hasObservers()) {
                    owner.requestReachabilityUpdate();
                }
                break;
            }

            case 1: {
                ServiceAddedEvent event = (ServiceAddedEvent) o;
                Service service = event.service;
                if (service != null) {
                    // A service already in the list is not added twice, so publishServices runs
                    // only when the list really grew. The re-check below runs even for a null
                    // service.
                    synchronized (owner.services) {
                        if (!owner.services.contains(service)) {
                            owner.services.add(service);
                            changed = true;
                        }
                    }
                    if (changed) {
                        owner.publishServices();
                    }
                }
                owner.requestReachabilityUpdate();
                break;
            }

            default: {
                // Kinds other than 0 and 1 treat the event as a removal, and a null service skips
                // both publishing and the re-check.
                ServiceChangedEvent2 event = (ServiceChangedEvent2) o;
                Service service = event.service;
                if (service != null) {
                    boolean removed;
                    synchronized (owner.services) {
                        removed = owner.services.remove(service);
                    }
                    if (removed) {
                        owner.publishServices();
                    }
                    owner.requestReachabilityUpdate();
                }
                break;
            }
        }
    }

    public ResultConsumer(ServiceReachabilityManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
