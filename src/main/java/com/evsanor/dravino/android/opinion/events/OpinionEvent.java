package com.evsanor.dravino.android.opinion.events;

import opinion.Opinion;

/**
 * Posted on the event bus when an opinion changed (the user supported it or stopped): lists that
 * show the opinion refresh its row.
 */
public class OpinionEvent {
    public final Opinion opinion;

    public OpinionEvent(Opinion opinion) {
        this.opinion = opinion;
    }
}
