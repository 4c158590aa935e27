/*
 * Binds a single article feed item into a row view and attaches a ViewActionListener, built from
 * the listener and the item, to taps on the whole row.
 */
package app.viewholder;

import android.view.View;

import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;
import app.articledetails.ViewActionListener;
import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;

import layout.ArticleLayoutManager;

import items.ArticleItem;
import items.FeedItem;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleOverlayViewHolder extends ArticleViewHolder {
    public static final int VIEW_TYPE = 0;

    public ArticleOverlayViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener flowListener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        // The feed item must be an ArticleItem, or this cast throws ClassCastException; odyssey is
        // the one parameter that is neither null-checked nor read.
        ArticleItem articleItem = (ArticleItem) feedItem;
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(articleItem, "model");
        Intrinsics.checkNotNullParameter(flowListener, "listener");
        Intrinsics.checkNotNullParameter(articleLayoutManager, "articlePreviewLayoutManager");
        Intrinsics.checkNotNullParameter(viewMode, "mode");
        View view = this.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "it");
        // Fills the row from the article through ArticleBinder's defaults variant. The listener
        // set next replaces any earlier one, so a recycled view keeps only this item's listener.
        ArticleBinder.bindWithDefaults(ArticleBinder.INSTANCE, flowListener, view, articleItem.article, null, 8);
        view.setOnClickListener(new ViewActionListener(flowListener, articleItem));
    }

    @Override
    public void unbind() {
    }
}
