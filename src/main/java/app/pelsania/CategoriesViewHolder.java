/*
 * Shows the item's categories in categoriesView and turns a tapped category into a page change on
 * the feed listener. Each bind replaces the view's listener, and unbind removes it, so a recycled
 * view never reports to a listener of an earlier bind.
 */
package app.pelsania;

import android.view.View;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.view.CategoriesView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.List;

import app.feed.viewholder.ArticleViewHolder;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import items.CategoriesItem;
import layout.ArticleLayoutManager;

/**
 * The catalog categories row of the publications home (row type 23); a tapped category opens as a
 * page of the feed.
 */
public final class CategoriesViewHolder extends ArticleViewHolder<CategoriesItem> {

    public final CategoriesView categoriesView;

    public CategoriesViewHolder(View itemView, CategoriesView categoriesView) {
        super(itemView);
        this.categoriesView = categoriesView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(Service service, CategoriesItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        categoriesView.showCategories((List<HubItem.Category>) item.categories, null);
        // The filter passed with the category is dropped; only the category reaches
        // onPageSelected.
        categoriesView.setListener((category, filter) -> listener.onPageSelected(category));
    }

    @Override
    public void unbind() {
        // Cleared so the recycled view keeps no reference to the last FlowListener.
        categoriesView.setListener(null);
    }
}
