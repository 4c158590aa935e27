/*
 * Hides three filter-panel views once a slide animation finishes by setting each to GONE, so they
 * stay on screen while the animation plays and leave the layout only afterwards. Start and repeat
 * do nothing. A cancelled Animator still calls onAnimationEnd, so a cancelled hide also ends with
 * all three views gone.
 */
package app.articles;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView;

public final class FilterPanelHideListener implements Animator.AnimatorListener {

    @NonNull
    public final DownloadedFilterPanelView panel;
    @NonNull
    public final View fullscreenPanel;
    @NonNull
    public final View fullscreenBackground;

    public FilterPanelHideListener(@NonNull DownloadedFilterPanelView filterPanel, @NonNull View filterPanelFullscreen, @NonNull View filterPanelBgFullscreen) {
        this.panel = filterPanel;
        this.fullscreenPanel = filterPanelFullscreen;
        this.fullscreenBackground = filterPanelBgFullscreen;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator aAnimator) {
        setInvisible();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panels take no layout space until a show animation
     * starts.
     */
    private void setInvisible() {
        panel.setVisibility(View.GONE);
        fullscreenPanel.setVisibility(View.GONE);
        fullscreenBackground.setVisibility(View.GONE);
    }
}
