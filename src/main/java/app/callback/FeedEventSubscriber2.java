/*
 * Subscribes to events with a second value captured up front. Kind 0 passes the owner, a Semaphore
 * and the event cast to Throwable to a static handler. Kind 1 passes the feed fragment, its list
 * view and the event cast to FeedUpdatedEvent to the fragment's static handler. The chosen
 * constructor fixes kind, owner and argument together, so the casts in trigger() match.
 */
package app.callback;

import android.widget.ListView;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyFeedFragment;

import java.util.concurrent.Semaphore;

/**
 * Forwards an event, together with a captured argument, to the handler that {@link #kind} selects.
 */
public final class FeedEventSubscriber2 implements IEventSubscriber {
    public final int kind;
    public final Object owner;
    public final Object argument;

    @Override
    public final void trigger(final Object o) {
        switch (kind) {
            default:
                AppboyFeedFragment.g((AppboyFeedFragment) owner, (ListView) argument, (FeedUpdatedEvent) o);
                break;
            case 0:
                bo.app.w_2.b((bo.app.w_2) owner, (Semaphore) argument, (Throwable) o);
                break;
        }
    }

    public FeedEventSubscriber2(final bo.app.w_2 owner, final Semaphore argument) {
        this.kind = 0;
        this.owner = owner;
        this.argument = argument;
    }

    public FeedEventSubscriber2(final AppboyFeedFragment owner, final ListView argument) {
        this.kind = 1;
        this.owner = owner;
        this.argument = argument;
    }
}
