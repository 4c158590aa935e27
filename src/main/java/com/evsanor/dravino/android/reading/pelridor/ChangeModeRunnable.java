package com.evsanor.dravino.android.reading.pelridor;

/**
 * The page asks to leave the text view for the page view: the text view closes over the pages.
 */
public class ChangeModeRunnable implements Runnable {
    public final ArticleHtmlController controller;

    public ChangeModeRunnable(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.articleView instanceof ArticleHtmlWebViewRoot) {
            ((ArticleHtmlWebViewRoot) controller.articleView).closeView();
        }
    }
}
