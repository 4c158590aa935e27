/*
 * Binds a group feed item into a three-slot row. The first item goes in as the main article with
 * the value 9, and the next two as regular articles through ArticleBinder.bindArticle. No slot is
 * ever hidden, and unbind does nothing.
 */
package app.pelridor.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import items.FeedItem;
import items.GroupItem;
import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;

import ep.odyssey.Odyssey;

public final class ArticleTripleHolderSecondary extends ArticleViewHolder {

    public ArticleTripleHolderSecondary(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        GroupItem model = (GroupItem) feedItem;
        ParameterChecks.checkNotNullParameters(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        // Slots read fixed indexes 0, 1 and 2, so items must hold at least three entries for each
        // slot found in the layout, or get fails. A slot absent from the layout is skipped without
        // reading its item.
        ViewGroup view1 = itemView.findViewById(R.id.article1);
        if (view1 != null) {
            ArticleBinder.INSTANCE.bindMainArticle(listener, view1, model.items.get(0).article, 9, model.items.get(0).options);
        }

        ViewGroup view2 = itemView.findViewById(R.id.article2);
        if (view2 != null) {
            ArticleBinder.INSTANCE.bindArticle(listener, view2, model.items.get(1).article, model.items.get(1).options);
        }

        ViewGroup view3 = itemView.findViewById(R.id.article3);
        if (view3 != null) {
            ArticleBinder.INSTANCE.bindArticle(listener, view3, model.items.get(2).article, model.items.get(2).options);
        }
    }

    @Override
    public void unbind() {
    }

}
