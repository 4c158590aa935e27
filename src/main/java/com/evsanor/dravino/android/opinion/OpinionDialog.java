package com.evsanor.dravino.android.opinion;

import opinion.Opinion;

/**
 * The dialog that writes an opinion; its callback hears whether the opinion was saved or the
 * dialog was cancelled.
 */
public final class OpinionDialog {

    public interface Callback {
        void onOpinionSaved(Opinion opinion);

        void onOpinionCancelled();
    }

    private OpinionDialog() {
    }
}
