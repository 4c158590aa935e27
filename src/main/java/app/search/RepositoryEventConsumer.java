/*
 * Handles service events for a ServiceEventsViewModel, with the type given at construction
 * choosing the handler. Type 0 handles a ServiceAddedEvent, and any other value handles an event
 * whose payload is not read.
 */
package app.search;

import app.events.ServiceAddedEvent;

import com.evsanor.dravino.android.core.Service;

public final class RepositoryEventConsumer implements io.reactivex.functions.Consumer {
    public final int type;
    public final ServiceEventsViewModel viewModel;

    public RepositoryEventConsumer(ServiceEventsViewModel serviceEventsViewModel, int type) {
        this.type = type;
        this.viewModel = serviceEventsViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                ServiceEventsViewModel eventsViewModel = this.viewModel;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                Service service = serviceAddedEvent.service;
                // Events with no service, and services without an active trial, are dropped.
                if (service != null && service.trialActive) {
                    eventsViewModel.onServiceAdded(service);
                }
                return;
            }
            default: {
                ServiceEventsViewModel eventsViewModel = this.viewModel;
                // Setting Idle and then null makes a one-off signal: current observers get Idle,
                // while a later observer finds null instead of a stale Idle. setValue needs the
                // main thread, which the subscriptions in ServiceEventsViewModel arrange with
                // observeOn.
                eventsViewModel.serviceEvents.setValue(new SearchState.Idle());
                eventsViewModel.serviceEvents.setValue(null);
                return;
            }
        }
    }
}
