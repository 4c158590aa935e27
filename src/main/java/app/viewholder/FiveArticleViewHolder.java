/*
 * Binds a group feed item into a five-slot layout. The first group entry fills the main article
 * slot and the next four fill the other slots, in order. Each slot is bound only when the layout
 * contains its view.
 */
package app.viewholder;

import android.view.View;
import android.view.ViewGroup;

import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;
import app.pelridor.holders.ParameterChecks;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;

import layout.ArticleLayoutManager;

import items.FeedItem;
import items.GroupItem;

public final class FiveArticleViewHolder extends ArticleViewHolder {
    public FiveArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Throws ClassCastException unless the feed item is a GroupItem; odyssey is not among the
        // checked parameters.
        GroupItem groupItem = (GroupItem) feedItem;
        ParameterChecks.checkNotNullParameters(service, "service", groupItem, "model", flowListener, "listener", articleLayoutManager, "articlePreviewLayoutManager", viewMode, "mode");
        // Slots are looked up on every bind. A missing slot is skipped and its group entry is
        // never read, so the group needs an entry only at each index whose slot exists; otherwise
        // the get call fails.
        ViewGroup articleView1 = (ViewGroup) this.itemView.findViewById(R.id.article1);
        if (articleView1 != null) {
            // The main slot uses bindMainArticle with an extra argument of 9 and the entry's own
            // options, while the other slots use bindArticle.
            ArticleBinder.INSTANCE.bindMainArticle(flowListener, articleView1, groupItem.items.get(0).article, 9, groupItem.items.get(0).options);
        }
        ViewGroup articleView2 = (ViewGroup) this.itemView.findViewById(R.id.article2);
        if (articleView2 != null) {
            ArticleBinder.INSTANCE.bindArticle(flowListener, articleView2, groupItem.items.get(1).article, groupItem.items.get(1).options);
        }
        ViewGroup articleView3 = (ViewGroup) this.itemView.findViewById(R.id.article3);
        if (articleView3 != null) {
            ArticleBinder.INSTANCE.bindArticle(flowListener, articleView3, groupItem.items.get(2).article, groupItem.items.get(2).options);
        }
        ViewGroup articleView4 = (ViewGroup) this.itemView.findViewById(R.id.article4);
        if (articleView4 != null) {
            ArticleBinder.INSTANCE.bindArticle(flowListener, articleView4, groupItem.items.get(3).article, groupItem.items.get(3).options);
        }
        ViewGroup articleView5 = (ViewGroup) this.itemView.findViewById(R.id.article5);
        if (articleView5 != null) {
            ArticleBinder.INSTANCE.bindArticle(flowListener, articleView5, groupItem.items.get(4).article, groupItem.items.get(4).options);
        }
    }

    @Override
    public void unbind() {
    }
}
