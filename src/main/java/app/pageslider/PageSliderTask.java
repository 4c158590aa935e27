/*
 * Runnable that performs one PageSliderView update picked by mode: 0 updates the layout, 1 the
 * pages, and any other value the selection.
 */
package app.pageslider;

import com.evsanor.dravino.android.pageslider.PageSliderView;

public final class PageSliderTask implements Runnable {
    /**
     * Fixed at construction, so each instance always runs the same update.
     */
    public final int mode;
    public final PageSliderView slider;

    public PageSliderTask(PageSliderView slider, int mode) {
        this.mode = mode;
        this.slider = slider;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                slider.updateLayout();
                return;
            case 1:
                slider.updatePages();
                return;
            default:
                slider.updateSelection();
                return;
        }
    }
}
