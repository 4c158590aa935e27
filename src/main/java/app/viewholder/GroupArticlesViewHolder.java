package app.viewholder;

import android.view.View;
import android.view.ViewGroup;

import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;

import layout.ArticleLayoutManager;

import items.FeedItem;
import items.GroupItem;

/**
 * Binds the articles of a group into the article1 to articleN slots of a composite layout, as
 * FiveArticleViewHolder does for five: the first uses the main-article binding.
 */
public abstract class GroupArticlesViewHolder extends ArticleViewHolder {
    private static final int[] SLOTS = {R.id.article1, R.id.article2, R.id.article3, R.id.article4, R.id.article5, R.id.article6};

    public final int slotCount;

    protected GroupArticlesViewHolder(View view, int slotCount) {
        super(view);
        this.slotCount = slotCount;
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        GroupItem groupItem = (GroupItem) feedItem;
        // A slot missing from the layout is skipped. The group must still hold an item for every
        // slot that is present.
        for (int i = 0; i < slotCount; i++) {
            ViewGroup articleView = (ViewGroup) this.itemView.findViewById(SLOTS[i]);
            if (articleView == null) {
                continue;
            }
            if (i == 0) {
                ArticleBinder.INSTANCE.bindMainArticle(flowListener, articleView, groupItem.items.get(0).article, 9, groupItem.items.get(0).options);
            } else {
                ArticleBinder.INSTANCE.bindArticle(flowListener, articleView, groupItem.items.get(i).article, groupItem.items.get(i).options);
            }
        }
    }

    @Override
    public void unbind() {
    }
}
