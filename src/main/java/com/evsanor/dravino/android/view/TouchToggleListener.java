/*
 * For video, each touch-down toggles the control panel. Showing the panel schedules
 * hideControlsTask for 3 seconds later, and hiding it by touch cancels that pending task so it
 * cannot fire later. In audio mode the panel is left as it is.
 */
package com.evsanor.dravino.android.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchToggleListener implements View.OnTouchListener {
    private final PreparedListener listener;

    public TouchToggleListener(PreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!listener.owner.audioMode) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if (listener.owner.controlPanel.getVisibility() == View.GONE) {
                    listener.owner.controlPanel.setVisibility(View.VISIBLE);
                    listener.owner.controlPanel.postDelayed(listener.owner.hideControlsTask, 3000);
                } else {
                    listener.owner.controlPanel.setVisibility(View.GONE);
                    listener.owner.controlPanel.removeCallbacks(listener.owner.hideControlsTask);
                }
            }
        }

        // Touches are consumed only in full screen. Inline, a false result lets the event go on to
        // the view's normal touch handling.
        return listener.owner.fullScreen;
    }
}
