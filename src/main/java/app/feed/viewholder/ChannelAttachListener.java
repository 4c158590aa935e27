/*
 * Subscribes a channel holder to FollowChangedEvent from the shared EventBus while its view is
 * attached. When the view detaches, it disposes of that subscription and unregisters the holder's
 * attach listener.
 */
package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;
import app.radio.ui.UiEventHandler;
import app.rx.EventBus;
import app.events.FollowChangedEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Ties the FollowChangedEvent subscription of a channel holder to its view being attached to a
 * window.
 */
public class ChannelAttachListener implements View.OnAttachStateChangeListener {
    public final ChannelViewHolder channelHolder;
    public final FlowListener listener;

    @Override
    public void onViewAttachedToWindow(View v) {
        ChannelViewHolder holder = this.channelHolder;
        io.reactivex.Observable events = EventBus.instance.ofType(FollowChangedEvent.class).observeOn(AndroidSchedulers.mainThread());
        FlowListener listener = this.listener;

        // The disposable is stored on the holder rather than here, so onViewDetachedFromWindow can
        // dispose it; events reach UiEventHandler on the main thread because of observeOn above.
        holder.subscription = events.subscribe(new UiEventHandler(this, listener));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        io.reactivex.disposables.Disposable subscription = this.channelHolder.subscription;
        // Null when the view detaches without an attach having subscribed first.
        if (subscription != null) {
            subscription.dispose();
        }

        // Removes the listener that bind stored most recently on the holder, so the next attach
        // does not subscribe again through it.
        v.removeOnAttachStateChangeListener(this.channelHolder.attachListener);
    }

    public ChannelAttachListener(ChannelViewHolder channelHolder, FlowListener listener) {
        this.channelHolder = channelHolder;
        this.listener = listener;
    }
}
