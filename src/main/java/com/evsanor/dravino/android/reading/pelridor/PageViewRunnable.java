package com.evsanor.dravino.android.reading.pelridor;

/**
 * After the page chose an issue page to show ("pageview"), the text view closes so the page view
 * behind it shows that page.
 */
public class PageViewRunnable implements Runnable {
    public final ArticleHtmlController controller;

    public PageViewRunnable(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!controller.destroyed && controller.articleView instanceof ArticleHtmlWebViewRoot) {
            ((ArticleHtmlWebViewRoot) controller.articleView).closeView();
        }
    }
}
