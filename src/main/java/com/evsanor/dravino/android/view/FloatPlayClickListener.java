package com.evsanor.dravino.android.view;

import android.view.View;

/**
 * The play button floating over a paused inline video: resumes playback.
 */
public class FloatPlayClickListener implements View.OnClickListener {
    private final PreparedListener listener;

    public FloatPlayClickListener(PreparedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        PreparedListener.resumePlayback(listener);
    }
}
