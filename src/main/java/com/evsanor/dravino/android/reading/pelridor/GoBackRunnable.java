/*
 * Sends the page's back request to the host's onBack. It expects the controller's article view to
 * be an ArticleHtmlWebViewRoot and does nothing when that view has no listener.
 */
package com.evsanor.dravino.android.reading.pelridor;

/**
 * The page's back button: the host goes back.
 */
public class GoBackRunnable implements Runnable {
    public final ArticleHtmlController controller;

    public GoBackRunnable(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) controller.articleView).listener;
        if (listener != null) {
            listener.onBack();
        }
    }
}
