/*
 * Routes a click on a feed row to the flow listener and picks one of two actions by a mode that is
 * fixed when the object is built. Which constructor is called sets the mode: passing the listener
 * first gives mode 0, passing the row first gives mode 1.
 */
package app.feed.viewholder;

import android.view.View;

import app.article2.ArticleJson;
import comments.Comment;
import items.ArticleItem;
import app.seltanix.ui.FlowListener;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final FlowListener listener;
    public final CategoryLoadObserver article;
    public final Comment extra;

    /**
     * This constructor takes the same parameter types as the other one, and only the argument
     * order selects mode 0.
     */
    public ActionClickListener(FlowListener listener, CategoryLoadObserver article, Comment extra) {
        this.mode = 0;
        this.listener = listener;
        this.article = article;
        this.extra = extra;
    }

    public ActionClickListener(CategoryLoadObserver article, FlowListener listener, Comment extra) {
        this.mode = 1;
        this.article = article;
        this.listener = listener;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ArticleItem item = article.item;
                // If the row has no item, null is passed for the article, and if there is no
                // comment, null is passed for the comment id.
                listener.onCommentsClick(item == null ? null : item.article, extra != null ? extra.id : null);
                return;
            }
            default: {
                // In mode 1, a service that is not readable leads to back navigation instead of
                // opening the article info.
                if (!ArticleJson.isReadable(article.service)) {
                    listener.onBackClick();
                } else {
                    ArticleItem item = article.item;
                    listener.openArticleInfo(item != null ? item.article : null, extra);
                }
                return;
            }
        }
    }
}
