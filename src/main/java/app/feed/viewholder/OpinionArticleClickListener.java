/*
 * When a featured article row in an opinion card is tapped, this opens the article info through
 * the flow listener. If there is no listener, the tap is ignored.
 */
package app.feed.viewholder;

import android.view.View;

import app.article.model.Article;
import app.seltanix.ui.FlowListener;

public class OpinionArticleClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final Article article;

    public OpinionArticleClickListener(OpinionViewHolder opinionViewHolder, FlowListener listener, Article article) {
        this.listener = listener;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.openArticleInfo(article, null);
        }
    }
}
