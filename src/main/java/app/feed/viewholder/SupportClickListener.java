/*
 * Toggles whether the current user follows the card's opinion. The button is disabled and shows
 * progress, then a follow or unfollow request is sent according to followedByCurrentUser. Results
 * are handled on the main thread, where the button is re-enabled. On success the row is refreshed
 * and an OpinionEvent is posted; on failure the error is only printed.
 */
package app.feed.viewholder;

import android.view.View;

import com.evsanor.dravino.android.opinion.events.OpinionEvent;

import app.rx.EventBus;
import opinion.Opinion;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.publication.tasks.OpinionFollowRequest;

public class SupportClickListener implements View.OnClickListener {
    public final OpinionViewHolder holder;

    public SupportClickListener(OpinionViewHolder opinionViewHolder) {
        holder = opinionViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Disabling the button first blocks repeated taps while a request is in flight.
        holder.supportButton.setEnabled(false);
        holder.supportButton.showProgress(true);

        Opinion current = holder.item.opinion;
        // The request asks for the opposite of the current state: a followed opinion is
        // unfollowed, and an unfollowed one is followed.
        OpinionFollowRequest.followOpinion(current, !current.followedByCurrentUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                Opinion opinion = (Opinion) o;
                                holder.supportButton.setEnabled(true);
                                holder.supportButton.showProgress(false);
                                // The row refreshes from holder.item.opinion. The returned opinion
                                // is posted on the app event bus as OpinionEvent.
                                holder.refreshSupportState();
                                EventBus.instance.subject.onNext(new OpinionEvent(opinion));
                            }
                        }, new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ((Throwable) o).printStackTrace();
                        // After a failure the button is usable again, and the row keeps its
                        // previous count and label because refreshSupportState is not called.
                        holder.supportButton.setEnabled(true);
                        holder.supportButton.showProgress(false);
                    }
                });
    }
}
