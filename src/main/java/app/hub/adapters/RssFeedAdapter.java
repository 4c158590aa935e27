/*
 * Article feed adapter for an RSS section whose first display item is a single section header. The
 * header is added in the constructor before the first refresh. clear keeps the header and drops
 * everything after it, and source indices are shifted past it. Binding gives the header the stored
 * text and hides both of its dividers.
 */
package app.hub.adapters;

import app.article.model.Article;
import app.collections.ui.PelriDorAdapter;
import app.common.FlowDefaults;
import app.feed.ItemLoader;
import items.ContentCardItemModel;
import items.ViewItem;
import app.feed.viewholder.ArticleViewHolder;
import app.feed.viewholder.SectionHeaderViewHolder;
import app.seltanix.ui.FlowListener;
import layout.ArticleLayoutManager;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import kotlin.jvm.internal.Intrinsics;

public final class RssFeedAdapter extends PelriDorAdapter {
    public final String headerText;
    public final int headerCount;

    public RssFeedAdapter(ItemLoader itemLoader, ArticleLayoutManager articleLayoutManager, FlowListener flowListener, String str) {
        super(itemLoader, null, flowListener, null, articleLayoutManager, ArticleHtmlController.ViewMode.TopNews, false, com.appboy.c_2.h, FlowDefaults.DEFAULT, null);
        this.headerText = str;
        this.headerCount = 1;
        this.displayItems.add(new ViewItem(new ContentCardItemModel(ContentCardItemModel.SectionType.RSS)));
        refresh();
    }

    @Override
    public void clear() {
        // Removes from the end down to headerCount; with 5 items and headerCount 1, indices 4 to 1
        // are removed and the header at 0 stays.
        for (int size = this.displayItems.size() - 1; size >= this.headerCount; size--) {
            this.displayItems.remove(size);
        }
    }

    @Override
    public int indexInSource(Article article) {
        // An article at source index 3 appears at adapter position 4 because of the header row in
        // front of it.
        return this.headerCount + super.indexInSource(article);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder articleViewHolder, int i) {
        Intrinsics.checkNotNullParameter(articleViewHolder, "holder");
        super.onBindViewHolder(articleViewHolder, i);
        if (articleViewHolder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) articleViewHolder;
            // 4 is View.INVISIBLE, so the dividers still keep their space in the layout.
            sectionHeaderViewHolder.getBottomDivider().setVisibility(4);
            sectionHeaderViewHolder.getTopDivider().setVisibility(4);
            String str = this.headerText;
            Intrinsics.checkNotNullParameter(str, "text");
            sectionHeaderViewHolder.getTitle().setText(str);
        }
    }
}
