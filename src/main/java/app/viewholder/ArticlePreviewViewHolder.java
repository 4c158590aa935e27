/*
 * Binds an article feed item into a preview row and makes a tap anywhere on the row toggle the
 * article's bookmark through ClickAction kind 0.
 */
package app.viewholder;

import android.view.View;

import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;

import layout.ArticleLayoutManager;

import items.ArticleItem;
import items.FeedItem;

import kotlin.jvm.internal.Intrinsics;

public final class ArticlePreviewViewHolder extends ArticleViewHolder {
    public final View imageContainer;

    public ArticlePreviewViewHolder(View view) {
        super(view);
        // Looked up once, when the holder is created; the layout must contain R.id.image_container
        // or the constructor throws.
        View imageContainer = view.findViewById(R.id.image_container);
        Intrinsics.checkNotNullExpressionValue(imageContainer, "itemView.findViewById(R.id.image_container)");
        this.imageContainer = imageContainer;
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Throws ClassCastException for a feed item that is not an ArticleItem; odyssey is neither
        // checked nor read.
        ArticleItem articleItem = (ArticleItem) feedItem;
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(articleItem, "model");
        Intrinsics.checkNotNullParameter(flowListener, "listener");
        Intrinsics.checkNotNullParameter(articleLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // Uses the same article binding as the overlay holder, and the listener set next replaces
        // any previous one on a recycled view.
        ArticleBinder.bindWithDefaults(ArticleBinder.INSTANCE, flowListener, view, articleItem.article, null, 8);
        // ClickAction kind 0 calls onArticleBookmarkToggle with the article and its lead.
        view.setOnClickListener(new ClickAction(flowListener, articleItem));
    }

    @Override
    public void unbind() {
    }
}
