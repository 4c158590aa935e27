/*
 * Adapts two feed-update callbacks to IEventSubscriber: the constructor used fixes kind, and
 * trigger passes the stored target, listener and incoming event to that kind's static handler.
 */
package app.callback;

import android.widget.ListView;

import bo.app.r0_2;
import bo.app.y_2;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.appboy.ui.AppboyXamarinFormsFeedFragment;

public final class FeedEventSubscriber implements IEventSubscriber {
    public final int kind;
    /**
     * Typed as Object so that both constructor pairs fit; trigger casts them back according to
     * kind.
     */
    public final Object target;
    public final Object listener;

    public FeedEventSubscriber(bo.app.m_2 target, y_2 listener) {
        this.kind = 0;
        this.target = target;
        this.listener = listener;
    }

    public FeedEventSubscriber(AppboyXamarinFormsFeedFragment target, ListView listener) {
        this.kind = 1;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void trigger(Object event) {
        switch (this.kind) {
            case 0:
                bo.app.m_2.a((bo.app.m_2) this.target, (y_2) this.listener, (r0_2) event);
                return;
            // Kind 1 lands here, and the event must be a FeedUpdatedEvent or the cast throws.
            default:
                AppboyXamarinFormsFeedFragment.e((AppboyXamarinFormsFeedFragment) this.target, (ListView) this.listener, (FeedUpdatedEvent) event);
                return;
        }
    }
}
