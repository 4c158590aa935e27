/*
 * Maps service events to their service while keeping a shared ServiceSelection in step, with kind
 * choosing which event type is expected.
 */
package onboarding2;

import io.reactivex.functions.Function;

import selection.ServiceSelection;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

public final class ViewModelMapper implements Function {
    public final int kind;
    public final ServiceSelection selection;

    public ViewModelMapper(ServiceSelection selection, int kind) {
        this.kind = kind;
        this.selection = selection;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 expects a ServiceAddedEvent: its service becomes the selection and is returned.
        // Any other kind expects a ServiceChangedEvent2: the selection is cleared and the event's
        // service is returned. A mismatched event throws ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    ServiceSelection selection = this.selection;
                    ServiceAddedEvent event = (ServiceAddedEvent) obj;
                    return selection.service = event.service;
                }
            default:
                {
                    ServiceSelection selection = this.selection;
                    ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                    selection.service = null;
                    return event.service;
                }
        }
    }
}
