/*
 * Shows library issues as cover cells in a RecyclerView, with one ad cell added when the ad
 * controller has a provider. The constructor starts reload, which runs loadRows (read, sort, look
 * up titles) off the main thread and then sets rows and hasAd together on the main thread.
 * getAdPosition maps adapter positions to rows from those two fields, so getItemCount,
 * getItemViewType, getRow and onBindViewHolder all depend on them changing only at
 * notifyDataSetChanged.
 */
package common.app.shared.core.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.localstore.LocalStoreNewspaperView;
import com.newsstand.android.app.core.ItemStatusProvider;
import com.newsstand.android.app.store.ItemWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di3.AppComponent2;
import app.reader.mobile.shared.core.image.ImageItemModel;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.reader.mobile.shared.layout.ViewMode;
import app.ui.UiUtils;
import common.app.shared.core.localstore.ListLayoutConfig;
import handlers.ErrorLogger;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A list of library issues (getItems, in the sort given, the header item first) as cover cells
 * of their catalog titles; when an ad applies, it takes the row after the first AD_POSITION issues.
 * The items are read on a background thread; issues whose title is not in the catalog are left out.
 */
public abstract class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;
    /**
     * The ad goes after this many issues, or after all of them when there are fewer.
     */
    public static final int AD_POSITION = 3;

    /** An issue with its catalog title. */
    public static class Row {
        public final LibraryItem item;
        public final CatalogItem publication;

        public Row(LibraryItem item, CatalogItem publication) {
            this.item = item;
            this.publication = publication;
        }
    }

    public final RecyclerView recyclerView;
    public final LibrarySort sort;
    public final AdController adController;
    public final ViewMode viewMode;
    /**
     * Replaced as a whole on the main thread after each read; it never holds an issue without a
     * catalog title.
     */
    public List<Row> rows = new ArrayList<>();
    public boolean hasAd;
    /**
     * Left margin of the cell at position 0, whether that is an issue or the ad; 0 until the owner
     * sets it.
     */
    public int leftPadding;
    /**
     * The read in flight or last finished; reload disposes it so that an older read cannot
     * overwrite a newer result.
     */
    public Disposable loading;

    public LibraryAdapter(Context context, RecyclerView recyclerView, ListLayoutConfig config, LibrarySort sort,
                          AdController adController, ViewMode viewMode) {
        this.recyclerView = recyclerView;
        this.sort = sort;
        this.adController = adController;
        this.viewMode = viewMode;
        // getItems and getHeaderItem are then called on an io thread, not the main thread.
        reload();
    }

    public abstract List<LibraryItem> getItems();

    /** An item shown before the sorted ones; null for none. */
    public abstract LibraryItem getHeaderItem();

    /** Reads the items again and shows them once read. */
    public void reload() {
        if (loading != null) {
            loading.dispose();
        }
        loading = Single.fromCallable(this::loadRows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    rows = result;
                    // hasAd is set together with the rows, so the ad position and item count
                    // change in one step. A destroyed controller (activity null) or an ad that
                    // does not apply gives no ad row.
                    hasAd = adController != null && adController.activity != null && adController.getProvider() != null;
                    notifyDataSetChanged();
                }, ErrorLogger.INSTANCE);
    }

    public List<Row> loadRows() {
        // Copied so that sorting leaves the list returned by getItems untouched.
        List<LibraryItem> items = new ArrayList<>(getItems());
        Collections.sort(items, sort);
        LibraryItem header = getHeaderItem();
        if (header != null) {
            // Removing the header first keeps it from showing twice when getItems also holds it;
            // it takes index 0 whatever the sort says.
            items.remove(header);
            items.add(0, header);
        }
        List<Row> result = new ArrayList<>(items.size());
        for (LibraryItem item : items) {
            // An item without a library item has no cid to look up, so it is dropped along with
            // titles missing from the catalog.
            CatalogItem publication = item.item == null ? null
                    : AppComponent2.current().getNewspaperProvider().findItem(item.item.getCid());
            if (publication != null) {
                // the cell shows the issue's own date
                publication.issueDate = item.item.issueDate;
                result.add(new Row(item, publication));
            }
        }
        return result;
    }

    public int getAdPosition() {
        // Example: with 5 rows the ad is at 3, after three issues; with 2 rows it is at 2, after
        // both. With no ad the result is -1, which no position matches.
        return hasAd ? Math.min(AD_POSITION, rows.size()) : -1;
    }

    public Row getRow(int position) {
        int adPosition = getAdPosition();
        // Positions past the ad move back one: with the ad at 3, position 4 shows row 3. The ad
        // position itself never reaches this method, because binding returns before calling it.
        return rows.get(adPosition >= 0 && position > adPosition ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        return rows.size() + (hasAd ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getAdPosition() ? TYPE_AD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        LocalStoreNewspaperView view = new LocalStoreNewspaperView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setViewMode(viewMode);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = position == 0 ? leftPadding : 0;
        if (getItemViewType(position) == TYPE_AD) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // A recycled ad holder may still hold an earlier ad view. Each bind asks the
            // controller for a new one, which also calls onAdLoaded.
            container.removeAllViews();
            View ad = adController.createAdView(container);
            // Null when ads stopped applying or the controller was destroyed after the rows were
            // read; the cell then stays empty.
            if (ad != null) {
                container.addView(ad);
            }
            return;
        }
        Row row = getRow(position);
        LocalStoreNewspaperView view = (LocalStoreNewspaperView) holder.itemView;
        // The cover takes the list's height less 40 dp, with at least 40 dp, or 160 dp before
        // layout, and its width is 3:4 of that. Example: a list 400 px high, with 40 dp at 100 px,
        // gives a cover 300 px high and 225 px wide.
        int height = recyclerView.getHeight() > 0 ? Math.max(UiUtils.dpToPx(40), recyclerView.getHeight() - UiUtils.dpToPx(40))
                : UiUtils.dpToPx(160);
        int width = height * 3 / 4;
        view.bind(new ItemWrapper(row.publication, ItemStatusProvider.get()), width, height,
                new ImageItemModel(row.publication, width), false, null);
    }
}
