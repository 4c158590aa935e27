package com.evsanor.dravino.android.opinion;

import android.view.View;

import com.evsanor.dravino.android.opinion.events.OpinionEvent;

import app.publication.tasks.OpinionFollowRequest;
import app.rx.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import opinion.Opinion;
import opinion.OpinionViewHolder;

/**
 * Wires an opinion row: its agree button supports the opinion or stops supporting it, a tap on the
 * row opens the opinion.
 */
public final class OpinionActions {

    public interface Listener {
        /** The server took the change; the holder's opinion carries the new state. */
        void onUpdated();

        void onProfileClicked(Opinion opinion);
    }

    private OpinionActions() {
    }

    public static void attach(final OpinionViewHolder holder, final Listener listener) {
        holder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Opinion current = holder.opinion;
                if (current == null) {
                    return;
                }
                // Disabled with progress while the request runs, so it cannot be toggled twice.
                holder.agreeButton.setEnabled(false);
                holder.agreeButton.showProgress(true);
                // Requests the opposite of the current follow state; the answer updates the opinion.
                OpinionFollowRequest.followOpinion(current, !current.followedByCurrentUser)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                holder.agreeButton.setEnabled(true);
                                holder.agreeButton.showProgress(false);
                                listener.onUpdated();
                                EventBus.instance.subject.onNext(new OpinionEvent((Opinion) o));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                e.printStackTrace();
                                holder.agreeButton.setEnabled(true);
                                holder.agreeButton.showProgress(false);
                            }
                        });
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.opinion != null) {
                    listener.onProfileClicked(holder.opinion);
                }
            }
        });
    }
}
