/*
 * Makes three filter-panel views visible the moment a slide animation starts, so the slide is seen
 * from its first frame. The end, cancel and repeat callbacks do nothing. A cancelled show
 * therefore leaves the views visible wherever the slide stopped, and nothing is undone.
 */
package app.articles;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView;

public final class FilterPanelShowListener implements Animator.AnimatorListener {

    @NonNull
    public final DownloadedFilterPanelView panel;
    @NonNull
    public final View fullscreenPanel;
    @NonNull
    public final View fullscreenBackground;

    public FilterPanelShowListener(@NonNull DownloadedFilterPanelView filterPanel, @NonNull View filterPanelFullscreen, @NonNull View filterPanelBgFullscreen) {
        this.panel = filterPanel;
        this.fullscreenPanel = filterPanelFullscreen;
        this.fullscreenBackground = filterPanelBgFullscreen;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        setVisible();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * VISIBLE is set unconditionally, so calling this while the views already show changes
     * nothing.
     */
    private void setVisible() {
        panel.setVisibility(View.VISIBLE);
        fullscreenPanel.setVisibility(View.VISIBLE);
        fullscreenBackground.setVisibility(View.VISIBLE);
    }
}
