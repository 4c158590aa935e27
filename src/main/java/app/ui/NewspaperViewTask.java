/*
 * Runs small newspaper-view UI jobs as a Runnable, each chosen by an action code given to the
 * constructor. Codes 0 to 2 all refresh the web-view overlay. Other codes open the navigation
 * panel, refresh the page sliders, focus the render view, or update the toolbars either at once or
 * by posting a later task. The refresh and focus jobs check whether the view is finishing, so they
 * can safely run after it starts closing.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import threading.MainThreadHandler;

import java.util.Objects;

public final class NewspaperViewTask implements Runnable {
    public final int action;
    public final NewspaperView newspaperView;

    /**
     * The action code selects the branch in run; codes from 7 upward all reach the default branch.
     */
    public NewspaperViewTask(NewspaperView newspaperView, int action) {
        this.action = action;
        this.newspaperView = newspaperView;
    }

    @Override
    public final void run() {
        // Codes 0, 1 and 2 share identical bodies.
        switch (action) {
            case 0: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewOverlay();
                break;
            }
            case 1: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewOverlay();
                break;
            }
            case 2: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateWebViewOverlay();
                break;
            }
            case 3:
                // false is passed through to the panel's open animation.
                this.newspaperView.navigationPanel.animateOpen(false);
                break;
            case 4: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                // Nothing is refreshed once the view is finishing or has no render view. The
                // compact slider is refreshed only when the main slider exists too.
                if (!newspaperView.isFinishing() && newspaperView.renderView != null) {
                    PageSliderView pageSlider = newspaperView.pageSlider;
                    if (pageSlider != null) {
                        pageSlider.refresh();
                        PageSliderView secondPageSlider = newspaperView.pageSliderCompact;
                        if (secondPageSlider != null) {
                            secondPageSlider.refresh();
                        }
                    }
                }
                break;
            }
            case 5: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                // The render view gets focus only when three conditions hold: the view is still
                // active, auto-hide is on, and controls may be shown.
                if (!newspaperView.isFinishing() && newspaperView.autoHideEnabled && newspaperView.canShowControls()) {
                    newspaperView.focusRenderView();
                }
                break;
            }
            case 6: {
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                Objects.requireNonNull(newspaperView);
                // Posts a new task with action 7 to the main-thread handler, so updateToolbars
                // runs later on the main thread and not inline.
                MainThreadHandler.get().post(new NewspaperViewTask(newspaperView, 7));
                break;
            }
            default: {
                // Code 7, which action 6 posts to the main-thread handler, and any higher code
                // update the toolbars directly.
                NewspaperView newspaperView = this.newspaperView;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateToolbars();
                break;
            }
        }
    }
}
