/*
 * Handles the full-screen button of the VideoView held by a PreparedListener. When the view is
 * full-screen-only, a click goes to the viewer callback. Otherwise each click switches between the
 * inline and full-screen layouts. It runs the shared 350 ms transition animator with an expand or
 * collapse update listener, swaps the button icon, and flips the owner's fullScreen flag.
 */
package com.evsanor.dravino.android.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import app.main.core.base.animation.CollapseAnimationListener;
import app.main.core.base.animation.ExpandAnimationListener;
import app.main.core.base.features.media.MediaViewer;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;

public class FullScreenClickListener implements View.OnClickListener {
    private final PreparedListener listener;

    public FullScreenClickListener(PreparedListener listener) {
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        // A full-screen-only view has nothing to resize, so the click is handed to the callback
        // instead. Until startPlayback has set started, the click does nothing.
        if (listener.owner.fullScreenOnly) {
            if (listener.owner.started)
                ((MediaViewer.ViewerCallback) listener.owner.callback).onFullScreenButtonClick();
        } else {
            final FrameLayout.LayoutParams mLayoutParams =
                    (FrameLayout.LayoutParams) listener.owner.getLayoutParams();
            final ValueAnimator animator = VideoView.createTransitionAnimator(listener.owner);
            final Point screenSize = UiUtils.getDisplaySize(listener.owner.getContext());

            if (!listener.owner.fullScreen) {
                // from compressed to fullscreen
                listener.owner.videoView.setAlpha(1);
                // The saved params are created once, from the current size, and reused on every
                // later expand.
                if (listener.owner.savedLayoutParams == null)
                    listener.owner.savedLayoutParams =
                            new FrameLayout.LayoutParams(
                                    mLayoutParams.width,
                                    mLayoutParams.height);
                // The inline margins and size are copied into the saved params just before
                // expanding, so they record where the view sat before it grew.
                final FrameLayout.LayoutParams toMLayoutParams = listener.owner.savedLayoutParams;
                toMLayoutParams.leftMargin = mLayoutParams.leftMargin;
                toMLayoutParams.topMargin = mLayoutParams.topMargin;
                toMLayoutParams.width = mLayoutParams.width;
                toMLayoutParams.height = mLayoutParams.height;
                animator.addUpdateListener(new ExpandAnimationListener(listener.owner, animator,
                        mLayoutParams, screenSize));
                listener.owner.fullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse);
                animator.start();
            } else {
                // from fullscreen to compressed
                animator.addUpdateListener(new CollapseAnimationListener(listener.owner, animator,
                        mLayoutParams, screenSize));
                listener.owner.fullScreenButton.setImageResource(R.drawable.am_fullscreen);
                animator.start();
                // In audio mode the video surface is hidden again after collapsing, which matches
                // what startPlayback does for inline audio.
                if (listener.owner.audioMode) listener.owner.videoView.setAlpha(0);
            }
            // The flag flips as soon as the animation starts, not when it ends, so the next click
            // takes the other branch even mid-animation.
            listener.owner.fullScreen = !listener.owner.fullScreen;
        }
    }
}
