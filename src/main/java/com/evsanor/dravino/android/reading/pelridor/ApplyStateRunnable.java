/*
 * Runnable that installs a new set of tooltip rectangles on the web view root and then asks the
 * root's tooltips to refresh.
 */
package com.evsanor.dravino.android.reading.pelridor;

public class ApplyStateRunnable implements Runnable {
    public final ArticleHtmlWebViewRoot root;
    public final ArticleHtmlController.TooltipRects state;

    public ApplyStateRunnable(ArticleHtmlWebViewRoot root, ArticleHtmlController.TooltipRects state) {
        this.root = root;
        this.state = state;
    }

    @Override
    public void run() {
        // The rects are assigned before the refresh so that the refresh sees the new state.
        root.tooltipRects = state;
        root.tooltips.refresh(0L);
    }
}
