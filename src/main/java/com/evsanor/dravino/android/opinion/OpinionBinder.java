package com.evsanor.dravino.android.opinion;

import opinion.Opinion;
import opinion.OpinionViewHolder;

/**
 * Binds a related opinion row's actions to a picker listener: a change of support is confirmed
 * once the server took it, a tap on the row selects the opinion.
 */
public final class OpinionBinder {

    private OpinionBinder() {
    }

    public static void bind(OpinionViewHolder holder, final OpinionPicker.Listener listener) {
        OpinionActions.attach(holder, new OpinionActions.Listener() {
            @Override
            public void onUpdated() {
                listener.onConfirm();
            }

            @Override
            public void onProfileClicked(Opinion opinion) {
                listener.onSelect(opinion);
            }
        });
    }
}
