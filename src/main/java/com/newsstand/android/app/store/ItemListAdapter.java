package com.newsstand.android.app.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.ItemAdapter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.localstore.ListArgs;
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.dravino.android.localstore.LocalStoreNewspaperView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.catalog.db.CatalogQueryBuilder;
import app.reader.mobile.shared.core.image.ImageItemModel;
import app.ui.UiUtils;

/**
 * The titles of a local store page. Items are kept in the filter's sort; a grouped list shows one
 * entry per publication; a paged list shows pageSize more titles each time its end comes into view.
 */
public class ItemListAdapter extends ItemAdapter<RecyclerView.ViewHolder> {

    /** How the list is shown: titles per page (paged filters) and whether it groups by publication. */
    public static class Options {
        public int pageSize;
        public boolean grouped;
    }

    public final Context context;
    public final RecyclerView recyclerView;
    public final ViewFactory factory;
    public final NewspaperFilter filter;
    public final Options options;
    public final ListArgs args;
    public List<ItemWrapper> items = new ArrayList<>();
    public int shownCount;

    public ItemListAdapter(Context context, RecyclerView recyclerView, ViewFactory factory, NewspaperFilter filter, List<ItemWrapper> items, Options options, LocalStoreHost host, ListArgs args) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.factory = factory;
        this.filter = filter;
        this.options = options;
        this.host = host;
        this.args = args;
        replaceItems(items, filter.sortType, true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (view.getAdapter() != ItemListAdapter.this || !(view.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                int last = ((GridLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();
                if (last >= getItemCount() - 1) {
                    showMore();
                }
            }
        });
    }

    public boolean isPaged() {
        return filter.paged && options.pageSize > 0;
    }

    /** Shows the next page, when there is one. */
    public void showMore() {
        if (!isPaged() || shownCount >= items.size()) {
            return;
        }
        int start = shownCount;
        shownCount = Math.min(items.size(), shownCount + options.pageSize);
        notifyItemRangeInserted(start, shownCount - start);
    }

    @Override
    public void setItems(List items, NewspaperFilter.SortType sortType) {
        replaceItems(items, sortType, true);
    }

    /**
     * Puts the items in place in the sort's order (one per publication when grouped). resetPaging
     * starts the list again at its first page; otherwise as many titles stay shown as before.
     */
    public void replaceItems(List<ItemWrapper> newItems, NewspaperFilter.SortType sortType, boolean resetPaging) {
        items = sortAndGroup(newItems, sortType, options.grouped);
        if (resetPaging || shownCount == 0) {
            shownCount = isPaged() ? Math.min(options.pageSize, items.size()) : items.size();
        } else {
            shownCount = Math.min(Math.max(shownCount, isPaged() ? options.pageSize : items.size()), items.size());
        }
        notifyDataSetChanged();
    }

    /** The items in sortType's order; grouped keeps the first title of each publication. */
    public static List<ItemWrapper> sortAndGroup(List<ItemWrapper> newItems, NewspaperFilter.SortType sortType, boolean grouped) {
        List<ItemWrapper> sorted = new ArrayList<>(newItems);
        Comparator<CatalogItem> comparator = comparatorFor(sortType);
        if (comparator != null) {
            Collections.sort(sorted, (a, b) -> comparator.compare(a.item, b.item));
        }
        if (!grouped) {
            return sorted;
        }
        Set<String> publications = new HashSet<>();
        List<ItemWrapper> one = new ArrayList<>();
        for (ItemWrapper wrapper : sorted) {
            String key = TextUtils.isEmpty(wrapper.item.parentCid) ? wrapper.item.cid : wrapper.item.parentCid;
            if (key == null || publications.add(key)) {
                one.add(wrapper);
            }
        }
        return one;
    }

    /** Title: by sort key; Rate: most read first; Date: newest issue first; others keep the order loaded. */
    public static Comparator<CatalogItem> comparatorFor(NewspaperFilter.SortType sortType) {
        if (sortType == null) {
            return null;
        }
        switch (sortType) {
            case Title:
                return new CatalogQueryBuilder.TitleSort();
            case Date:
                return new CatalogQueryBuilder.DateSort();
            case Rate:
                final Comparator<CatalogItem> byTitle = new CatalogQueryBuilder.TitleSort();
                return (lhs, rhs) -> {
                    int left = lhs.position == null ? 0 : lhs.position;
                    int right = rhs.position == null ? 0 : rhs.position;
                    return left != right ? Integer.compare(right, left) : byTitle.compare(lhs, rhs);
                };
            default:
                return null;
        }
    }

    /** Replaces the titles whose cid the map holds with the map's newer copy. */
    public void updateItems(Map<String, CatalogItem> updated) {
        updateItems(this, items, updated);
    }

    /** Replaces in items the titles whose cid the map holds with the map's newer copy; adapter redraws those it shows. */
    public static void updateItems(RecyclerView.Adapter<?> adapter, List<ItemWrapper> items, Map<String, CatalogItem> updated) {
        int shown = adapter.getItemCount();
        for (int i = 0; i < items.size(); i++) {
            ItemWrapper wrapper = items.get(i);
            CatalogItem item = wrapper.item.cid == null ? null : updated.get(wrapper.item.cid);
            if (item != null) {
                wrapper.item = item;
                if (i < shown) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    public CatalogItem getItem(int position) {
        return items.get(position).item;
    }

    @Override
    public int getItemCount() {
        return Math.min(shownCount, items.size());
    }

    public LibraryViewMode getViewMode() {
        return LocalStoreDetailedListBase.readViewMode("local_store_view_mode", LibraryViewMode.Grid);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(factory.createItemView(parent, getViewMode())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalStoreNewspaperView view = (LocalStoreNewspaperView) holder.itemView;
        int spanCount = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        int rowWidth = Math.max(1, recyclerView.getWidth() - sidePadding);
        boolean list = getViewMode() == LibraryViewMode.List;
        int width = list ? UiUtils.dpToPx(80) : Math.max(1, rowWidth / spanCount - UiUtils.dpToPx(16));
        int height = width * 4 / 3;
        // the first column keeps clear of the tablet filter panel
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.leftMargin = position % spanCount == 0 ? sidePadding : 0;
        ImageItemModel model = new ImageItemModel(getItem(position), width);
        model.rowWidth = rowWidth;
        view.bind(items.get(position), width, height, model, false, TextUtils.isEmpty(filter.query) ? null : filter);
    }
}
