/*
 * Routes events from BundleViewModel's streams back into that view model, with callbackType
 * choosing the handling: 0 forwards a Resource to bundlesState, 1 resets on a service-changed
 * event, and every other value binds the service of a service-added event. Each instance is built
 * with its owner and type, and accept casts the event to the type its branch expects.
 */
package app.service.rx;

import com.evsanor.dravino.android.core.Service;

import app.common.Resource;

import kotlin.jvm.internal.Intrinsics;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

public final class StateConsumer implements io.reactivex.functions.Consumer {

    public final int callbackType;
    public final BundleViewModel owner;

    @Override
    public final void accept(Object event) {

        switch (callbackType) {
            case  0 : {
                final Resource onSubscriptionUpdated = (Resource) event;

                // Updates that arrive while no service is bound are dropped.
                if (owner.service != null) {
                    owner.bundlesState.postValue(onSubscriptionUpdated);
                }

                return;
            }
            case  1 : {
                // Reset when the bound service changed
                final ServiceChangedEvent2 onServiceStateChanged = (ServiceChangedEvent2) event;
                if (Intrinsics.areEqual(onServiceStateChanged.service, owner.service)) {
                    owner.reset();
                }
                break;
            }
            default : {
                // Bind the added service if its flag is set
                final ServiceAddedEvent onServiceAdded = (ServiceAddedEvent) event;
                final Service service = onServiceAdded.service;
                if (service.trialActive) {
                    owner.bindService(service);
                }
                break;
            }
        }
    }

    public StateConsumer(BundleViewModel owner, int callbackType) {
        this.callbackType = callbackType;
        this.owner = owner;
    }
}
