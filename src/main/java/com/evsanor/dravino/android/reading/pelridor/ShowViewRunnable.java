package com.evsanor.dravino.android.reading.pelridor;

import androidx.appcompat.widget.m_2;

/**
 * Retries showing a view once the page has said it is ready.
 */
public class ShowViewRunnable implements Runnable {
    public final ArticleHtmlController controller;
    public final ArticleHtmlController.ViewMode view;
    public final m_2 args;

    public ShowViewRunnable(ArticleHtmlController controller, ArticleHtmlController.ViewMode view, m_2 args) {
        this.controller = controller;
        this.view = view;
        this.args = args;
    }

    @Override
    public void run() {
        controller.showView(view, args);
    }
}
