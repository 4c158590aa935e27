/*
 * Binds a group feed item into a four-slot row of articles. Slot i shows the item at index i
 * through ArticleBinder.bindMainArticle with the value 5. Slots past the end of the item list are
 * hidden, and items beyond the fourth are ignored. unbind does nothing.
 */
package app.pelridor.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import kotlin.collections.CollectionsKt;
import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import items.FeedItem;
import items.GroupItem;
import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;

import ep.odyssey.Odyssey;

import java.util.List;

public final class ArticleQuadHolder extends ArticleViewHolder {

    public ArticleQuadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        GroupItem model = (GroupItem) feedItem;
        ParameterChecks.checkNotNullParameters(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");

        List<Integer> articleIds = CollectionsKt.listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4);
        // lastIndex is 3 for the four ids, so the open loop ends once the check at its bottom sees
        // i equal to 3.
        int lastIndex = articleIds.size() - 1;
        if (lastIndex < 0) return;
        for (int i = 0; ; i++) {
            ViewGroup viewGroup = itemView.findViewById(articleIds.get(i));
            if (viewGroup != null) {
                // Slots without an article stay in the layout but are hidden
                boolean itemExists = model.items.size() > i;
                if (itemExists) {
                    ArticleBinder.INSTANCE.bindMainArticle(listener, viewGroup, model.items.get(i).article, 5, model.items.get(i).options);
                }
                viewGroup.setVisibility(itemExists ? View.VISIBLE : View.INVISIBLE);
            }
            if (i == lastIndex) {
                return;
            }
        }
    }

    @Override
    public void unbind() {
    }

}
