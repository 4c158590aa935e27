/*
 * Wraps each library issue in a LibraryGroupItem whose selected flag mirrors the source's shared
 * selection set, and binds those wrappers to grid or list cells sized from the RecyclerView width
 * and the page height. The constructor fills the list through prepare, while setItems re-filters
 * and re-sorts items pushed in from outside. Changes to picks (toggle, selectAll, deleteSelected)
 * update both the wrapper flag and the source's set before telling the source, so another page can
 * catch up with refreshSelection. The view mode is read from the stored setting on each call, so a
 * mode change shows from the next bind.
 */
package core.app.main.base.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.localstore.ItemAdapter;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.dravino.android.mylibrary.MyLibraryView;
import com.evsanor.dravino.android.mylibrary.MyLibraryViewLong;
import com.evsanor.dravino.android.thumbnail.NewspaperItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.client.core.common.data.images.LibraryItemModel;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.reader.mobile.shared.layout.ViewMode;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import app.state.StateStore;
import app.ui.UiUtils;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The issues of a My Library page, as cover cells (grid) or rows (list). A tap opens the issue,
 * or in edit mode picks it; a long press starts edit mode. The items come from loadTask through
 * the page's filter; the picks are kept in the source, so every page shows the same ones.
 */
public abstract class LibraryListAdapter extends ItemAdapter<RecyclerView.ViewHolder> {

    /** The height of the page the list fills. */
    public static class Sizing {
        /**
         * Read on each bind rather than copied, so the owner may set it after layout; zero or less
         * means covers are not capped.
         */
        public int height;
    }

    public final Context context;
    public final RecyclerView recyclerView;
    public final Sizing sizing;
    public final ListFilter filter;
    public final LibraryDataSource source;
    /**
     * Not final, so it can be replaced; prepare always uses the current one.
     */
    public LibraryDataSource.Loader loadTask;
    /**
     * Replaced as a whole by setLibraryItems, never edited in place, so adapter positions index
     * straight into it.
     */
    public List<LibraryGroupItem> items = new ArrayList<>();

    public LibraryListAdapter(Context context, RecyclerView recyclerView, Sizing sizing, ListFilter filter, LibraryDataSource source, LibraryDataSource.Loader loadTask) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.sizing = sizing;
        this.filter = filter;
        this.source = source;
        this.loadTask = loadTask;
        prepare();
    }

    /** The page asks to enter (true) or leave edit mode. */
    public abstract void onEditModeChanged(boolean editing);

    /** The height the cells may take. */
    public int getAvailableHeight() {
        return sizing.height;
    }

    /** Loads the items again; the picks stay. */
    public void prepare() {
        // Does not notify the RecyclerView; callers after construction do that themselves, as
        // deleteSelected does.
        setLibraryItems(loadTask.load(filter));
    }

    @Override
    public void setItems(List items, NewspaperFilter.SortType sortType) {
        // Only Title maps to Title; any other sort type, null included, gives newest-first.
        filter.sortOrder = sortType == NewspaperFilter.SortType.Title ? ListFilter.SortOrder.Title : ListFilter.SortOrder.OrderDate;
        // The raw list is cast unchecked, so its elements must be MyLibraryItem or the loop in
        // setLibraryItems throws ClassCastException.
        setLibraryItems(filter.apply((List<MyLibraryItem>) items));
        notifyDataSetChanged();
    }

    public void setLibraryItems(List<MyLibraryItem> libraryItems) {
        Set<MyLibraryItem> selection = source.getSelection();
        List<LibraryGroupItem> groups = new ArrayList<>();
        for (MyLibraryItem item : libraryItems) {
            LibraryGroupItem group = new LibraryGroupItem(new LibraryItem(item));
            // The set is searched by the item's equality, so picks survive a reload whenever the
            // reloaded item equals the picked one.
            group.selected = selection.contains(item);
            groups.add(group);
        }
        items = groups;
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Walks only this page's items, so picks that other pages left in the shared set are not
     * returned.
     */
    public List<MyLibraryItem> getSelectedItems() {
        List<MyLibraryItem> selected = new ArrayList<>();
        for (LibraryGroupItem group : items) {
            if (group.selected) {
                selected.add(group.libraryItem.item);
            }
        }
        return selected;
    }

    /** Picks (or drops) every issue of the page. */
    public void selectAll(boolean select) {
        // Touches only this page's issues, so the count reported below includes picks from other
        // pages: with 3 picked elsewhere, selecting all of a 5-issue page reports 8.
        Set<MyLibraryItem> selection = source.getSelection();
        for (LibraryGroupItem group : items) {
            group.selected = select;
            if (select) {
                selection.add(group.libraryItem.item);
            } else {
                selection.remove(group.libraryItem.item);
            }
        }
        notifyDataSetChanged();
        source.onSelectionCountChanged(selection.size());
    }

    public void clearSelection() {
        // Drops only this page's picks; those made on other pages stay in the source.
        selectAll(false);
    }

    /** Shows the picks that another page made. */
    public void refreshSelection() {
        Set<MyLibraryItem> selection = source.getSelection();
        for (LibraryGroupItem group : items) {
            group.selected = selection.contains(group.libraryItem.item);
        }
        // Unlike selectAll, no count is reported, since the set itself is not changed here.
        notifyDataSetChanged();
    }

    public void toggle(LibraryGroupItem group) {
        group.selected = !group.selected;
        if (group.selected) {
            source.getSelection().add(group.libraryItem.item);
        } else {
            source.getSelection().remove(group.libraryItem.item);
        }
        // The position is searched for instead of taken from the bind, so only the tapped cell is
        // redrawn.
        notifyItemChanged(items.indexOf(group));
        source.selectionChanged();
    }

    /** Keeps the picked issues from the library's clean-up (locked), or lets it remove them. */
    public void setLocked(boolean locked) {
        // The flags are set at once on the calling thread so the redraw below shows them; only the
        // saving runs on the io scheduler, over this captured list.
        final List<MyLibraryItem> selected = getSelectedItems();
        for (MyLibraryItem item : selected) {
            item.preventCleanup = locked;
        }
        Completable.fromAction(() -> {
            for (MyLibraryItem item : selected) {
                StateStore.save(item);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
        notifyDataSetChanged();
    }

    /** Deletes the picked issues of the page, with their files. */
    public int deleteSelected() {
        List<MyLibraryItem> selected = getSelectedItems();
        for (MyLibraryItem item : selected) {
            item.delete();
            source.getSelection().remove(item);
        }
        // Reloads through loadTask, so the page shows whatever the loader returns after the
        // deletion.
        prepare();
        notifyDataSetChanged();
        source.onSelectionCountChanged(source.getSelection().size());
        // Counts only this page's deleted picks.
        return selected.size();
    }

    public LibraryViewMode getViewMode() {
        // The stored setting is read on every call, with grid when nothing is stored.
        return LocalStoreDetailedListBase.readViewMode("mylibrary_view_mode", LibraryViewMode.Grid);
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell shares one type at a time, so after a mode change the RecyclerView creates
        // new holders instead of reusing cells of the other kind.
        return getViewMode().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean list = viewType == LibraryViewMode.List.ordinal();
        // List rows fill the parent's width; grid cells wrap their content, so their width comes
        // from the bind.
        NewspaperItemView view = list ? new MyLibraryViewLong(parent.getContext(), null) : new MyLibraryView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                list ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setViewMode(list ? ViewMode.List : ViewMode.Grid);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LibraryGroupItem group = items.get(position);
        NewspaperItemView view = (NewspaperItemView) holder.itemView;
        // A layout manager other than a grid counts as one column.
        int spanCount = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount() : 1;
        // Kept at least 1 so sizes stay positive before the RecyclerView is laid out and its width
        // is still 0.
        int rowWidth = Math.max(1, recyclerView.getWidth() - sidePadding);
        boolean list = getViewMode() == LibraryViewMode.List;
        // Example: width 1080 px, sidePadding 40, 3 spans, density 2 gives rowWidth 1040, 1040 / 3
        // = 346, minus 32 is 314, so the height is 418.
        int width = list ? UiUtils.dpToPx(80) : Math.max(1, rowWidth / spanCount - UiUtils.dpToPx(16));
        int height = width * 4 / 3;
        // a cover is never taller than the page holds
        int available = getAvailableHeight();
        // List rows keep their 4:3 height; only grid covers are capped.
        if (!list && available > 0 && height > available) {
            height = available;
        }
        // the first column keeps clear of the tablet filter panel
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // With a span count of 1 every row gets the margin.
        params.leftMargin = position % spanCount == 0 ? sidePadding : 0;
        LibraryItemModel model = new LibraryItemModel(group, width);
        model.rowWidth = rowWidth;
        view.setMyLibraryGroupItem(group);
        ((LibraryItemView) view).bindLibraryItem(width, height, model, source, filter);
        // Listeners are set again on every bind and close over this bind's group, so a recycled
        // cell always acts for the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is checked at tap time, not at bind, so cells bound before edit mode
                // began still pick.
                if (source.editing) {
                    toggle(group);
                } else {
                    source.openItem(context, group.libraryItem.item);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (source.editing) {
                    // An unconsumed long press lets the platform run the click listener on
                    // release, which picks the item.
                    return false;
                }
                // Edit mode starts first so the pressed issue becomes the first pick.
                onEditModeChanged(true);
                toggle(group);
                return true;
            }
        });
    }
}
