package com.evsanor.dravino.android.opinion;

import opinion.Opinion;

/**
 * What a row of related opinions reports: the user confirmed a change of support, or picked an
 * opinion to open.
 */
public final class OpinionPicker {

    public interface Listener {
        void onConfirm();

        void onSelect(Opinion opinion);
    }

    private OpinionPicker() {
    }
}
