/*
 * Routes a click on an article row to one of three FlowListener callbacks, picked by an action
 * code fixed at construction. 0 toggles the bookmark, 1 asks for the options of the clicked view,
 * and any other value reports a plain article click.
 */
package app.feed.viewholder;

import android.view.View;

public final class ArticleActionClickListener implements View.OnClickListener {
    /**
     * Action code set once in the constructor; only 0 and 1 have their own branches.
     */
    public final int action;
    public final app.seltanix.ui.FlowListener listener;
    public final app.article.model.Article article;

    public ArticleActionClickListener(app.seltanix.ui.FlowListener listener, app.article.model.Article article, int i) {
        this.action = i;
        this.listener = listener;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                app.seltanix.ui.FlowListener listener = this.listener;
                app.article.model.Article article = this.article;
                // Passes the article's lead together with the article itself.
                listener.onArticleBookmarkToggle(article, article.lead);
                return;
            case 1:
                app.seltanix.ui.FlowListener listener2 = this.listener;
                app.article.model.Article article2 = this.article;
                listener2.onArticleOptionsClick(article2, v);
                return;
            default:
                app.seltanix.ui.FlowListener listener3 = this.listener;
                app.article.model.Article article3 = this.article;
                int i = ArticleViewHolder.VIEW_TYPE;
                listener3.onArticleClick(article3);
                return;
        }
    }
}
