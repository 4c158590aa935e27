/*
 * Forwards a click to the FlowListener with the article bound at construction, and the integer
 * action picks between the opened and the clicked callbacks.
 */
package app.feed.viewholder;

import android.view.View;

public final class ArticleClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor. For example, 2 falls into the default branch and reports the
     * article as opened, the same as 0.
     */
    public final int action;
    public final app.seltanix.ui.FlowListener listener;
    public final app.article.model.Article article;

    @Override
    public final void onClick(View v) {
        // Only action 1 goes to onArticleClick. Action 0 and every other value go to
        // onArticleOpened.
        switch (this.action) {
            case 0:
                app.seltanix.ui.FlowListener listener = this.listener;
                app.article.model.Article article = this.article;
                listener.onArticleOpened(article);
                return;
            case 1:
                app.seltanix.ui.FlowListener listener2 = this.listener;
                app.article.model.Article article2 = this.article;
                listener2.onArticleClick(article2);
                return;
            default:
                app.seltanix.ui.FlowListener listener3 = this.listener;
                app.article.model.Article article3 = this.article;
                int i = ArticleViewHolder.VIEW_TYPE;
                listener3.onArticleOpened(article3);
                return;
        }
    }

    /**
     * Keeps the listener and article for later clicks without checking them, so a null listener
     * throws only when the view is clicked.
     */
    public ArticleClickListener(app.seltanix.ui.FlowListener listener, app.article.model.Article article, int i) {
        this.action = i;
        this.listener = listener;
        this.article = article;
    }
}
