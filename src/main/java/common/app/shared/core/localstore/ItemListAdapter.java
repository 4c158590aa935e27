package common.app.shared.core.localstore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.ItemAdapter;
import com.evsanor.dravino.android.localstore.ListArgs;
import com.evsanor.dravino.android.localstore.LocalStoreNewspaperView;
import com.newsstand.android.app.core.ItemStatusProvider;
import com.newsstand.android.app.store.ItemWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.reader.mobile.shared.core.image.ImageItemModel;
import app.reader.mobile.shared.core.image.ImageTags;
import app.reader.mobile.shared.core.image.ItemModel;
import app.reader.mobile.shared.layout.ViewMode;
import app.ui.UiUtils;

/**
 * The titles of a store section: cover cells of catalog titles in the filter's sort, one per
 * publication when grouped. An expandable list shows its titles a page (bind limit) at a time.
 */
public class ItemListAdapter extends ItemAdapter<ItemAdapter.ViewHolder> {

    /** How a section binds its list. */
    public static class BindOptions {
        /** The section's title row shows. */
        public boolean headerVisible = true;
        /** The list grows by limit titles when its end comes into view. */
        public boolean expandable = true;
        /** Titles per page; 0 shows them all. */
        public int limit;
    }

    public final RecyclerView recyclerView;
    public final ListLayoutConfig config;
    public final NewspaperFilter filter;
    public final BindOptions bind;
    public final ViewMode viewMode;
    public List<ItemWrapper> items = new ArrayList<>();
    public int shownCount;

    public ItemListAdapter(Context context, RecyclerView recyclerView, ListLayoutConfig config, NewspaperFilter filter,
                           List<ItemWrapper> items, BindOptions bind, ViewMode viewMode, ListArgs args) {
        this.recyclerView = recyclerView;
        this.config = config;
        this.filter = filter;
        this.bind = bind;
        this.viewMode = viewMode;
        this.host = args == null ? null : args.host;
        setItems(items, filter.isGrouped(), true);
    }

    public boolean isPaged() {
        return bind.expandable && bind.limit > 0;
    }

    @Override
    public void setItems(List items, NewspaperFilter.SortType sortType) {
        replaceItems(items, sortType, filter.isGrouped(), true);
    }

    /** Puts the titles in place in the filter's sort; resetPosition starts again at the first page and the list's start. */
    public void setItems(List<ItemWrapper> newItems, boolean grouped, boolean resetPosition) {
        replaceItems(newItems, filter.sortType, grouped, resetPosition);
    }

    public void replaceItems(List<ItemWrapper> newItems, NewspaperFilter.SortType sortType, boolean grouped, boolean resetPosition) {
        items = com.newsstand.android.app.store.ItemListAdapter.sortAndGroup(newItems, sortType, grouped);
        if (resetPosition || shownCount == 0) {
            shownCount = isPaged() ? Math.min(bind.limit, items.size()) : items.size();
            if (resetPosition && recyclerView.getAdapter() == this) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            shownCount = isPaged() ? Math.min(Math.max(shownCount, bind.limit), items.size()) : items.size();
        }
        notifyDataSetChanged();
    }

    /** Shows the next page of an expandable list, when there is one. */
    public void showMore() {
        if (!isPaged() || shownCount >= items.size()) {
            return;
        }
        int start = shownCount;
        shownCount = Math.min(items.size(), shownCount + bind.limit);
        notifyItemRangeInserted(start, shownCount - start);
    }

    /** Replaces the titles whose cid the map holds with the map's newer copy. */
    public void updateItems(Map<String, CatalogItem> updated) {
        com.newsstand.android.app.store.ItemListAdapter.updateItems(this, items, updated);
    }

    public CatalogItem getItem(int position) {
        return items.get(position).item;
    }

    @Override
    public int getItemCount() {
        return isPaged() ? Math.min(shownCount, items.size()) : items.size();
    }

    /** Rows of a sideways list. */
    public int getRowCount() {
        return 1;
    }

    public boolean isHorizontal() {
        return config.horizontal;
    }

    /** Cell titles keep to one line. */
    public boolean isSingleLine() {
        return false;
    }

    public boolean isTitleVisible() {
        return true;
    }

    /** Fits the cover to the cell: by height in a sideways list, by width otherwise. */
    public void onBindItem(ItemModel itemModel, ViewMode viewMode, Object item) {
        itemModel.rowWidth = recyclerView.getWidth();
        itemModel.fitMode = isHorizontal() ? ImageTags.ImageFitMode.Height : ImageTags.ImageFitMode.Width;
    }

    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LocalStoreNewspaperView view = new LocalStoreNewspaperView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                viewMode == ViewMode.List ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setViewMode(viewMode);
        return new ItemAdapter.ViewHolder(view);
    }

    /**
     * A cell's cover is as high as a row of the list leaves (less the title), 3:4; before the list
     * is laid out 160 dp, or a quarter less for a compact filter.
     */
    @Override
    public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
        LocalStoreNewspaperView view = holder.issueView;
        CatalogItem item = getItem(position);
        ItemWrapper wrapper = new ItemWrapper(item, ItemStatusProvider.get());
        int rowHeight = isHorizontal() && recyclerView.getHeight() > 0 ? recyclerView.getHeight() / Math.max(1, getRowCount()) : 0;
        int height = rowHeight > 0 ? Math.max(UiUtils.dpToPx(40), rowHeight - UiUtils.dpToPx(40))
                : UiUtils.dpToPx(filter.compact ? 120 : 160);
        int width = height * 3 / 4;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.leftMargin = position == 0 ? sidePadding : 0;
        ImageItemModel model = new ImageItemModel(item, width);
        onBindItem(model, viewMode, wrapper);
        view.bind(wrapper, width, height, model, false, null);
        if (view.titleView != null) {
            view.titleView.setSingleLine(isSingleLine());
            if (!isTitleVisible()) {
                view.titleView.setVisibility(View.GONE);
            }
        }
    }
}
