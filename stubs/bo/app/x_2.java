// Stand-in for Braze's (Appboy) internal event bus (bo.app, renamed): delivers an event to a subscriber.
package bo.app;

import com.appboy.events.IEventSubscriber;

public final class x_2 {
    @SuppressWarnings("unchecked")
    public static void a(IEventSubscriber subscriber, Object event) {
        subscriber.trigger(event);
    }
}
