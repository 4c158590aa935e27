package com.evsanor.dravino.android.localstore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import app.menu.PopupMenuAdapter;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import app.ui.UiUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import utils.ActivityUtils;

/**
 * A page of the local store or of My Library: the item list (id list) with the filter panel
 * (id filterPanel) beside it on tablets and above it on phones, a "more" menu and a view mode
 * kept in preferences. Subclasses inflate the layout and fill the list and the panel.
 */
public abstract class LocalStoreDetailedListBase extends RelativeLayout {

    public enum ViewType {
        LocalStore,
        MyLibrary
    }

    public static final int FILTER_PANEL_WIDTH_DP = 280;
    public static final int GRID_CELL_WIDTH_DP = 160;
    public static final int PANEL_SNAP_DELAY = 300;

    public ListArgs args;
    public final ListLayoutRecyclerView listView;
    public final FilterPanelController filterPanel;
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public Disposable loadDisposable;
    public boolean released;
    public ListPopup menuPopup;

    public LocalStoreDetailedListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        listView = findViewById(R.id.list);
        filterPanel = new FilterPanelController((FilterPanelView) findViewById(R.id.filterPanel),
                new PanelSettings(UiUtils.dpToPx(FILTER_PANEL_WIDTH_DP)), listView);
    }

    public abstract void inflateLayout();

    public abstract String getTitle();

    public abstract ViewType getViewType();

    public abstract LibraryViewMode getViewMode();

    public abstract void setViewMode(LibraryViewMode mode);

    public abstract int getPhoneTopMargin();

    public abstract ViewFlipper getActivityViewFlipper();

    public abstract SearchView getSearchView();

    /** Fills the "more" menu; the menu is dismissed by the item that is picked. */
    public abstract void addMenuItems(List<PopupMenu> items, ListPopup menu);

    /** Loads the list's items; force drops what the adapter holds. */
    public abstract void refreshList(boolean force);

    /** Puts the filter panel's adapter in place, or reloads the one in place. */
    public abstract void loadAdapter();

    /**
     * Lays the items out for the view mode and lets the panel slide away while the list scrolls
     * (tablets), then loads the panel and the first page.
     */
    public void setupViews() {
        RecyclerView list = listView.getCurrentList();
        list.setLayoutManager(new ItemsLayoutManager(getContext(), getSpanCount()));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (UiUtils.isTablet()) {
                    filterPanel.scrollBy(-dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    filterPanel.snapTo(PANEL_SNAP_DELAY, false, true);
                }
            }
        });
        loadAdapter();
        loadFirstPage();
    }

    public void loadFirstPage() {
        refreshList(false);
    }

    /** Columns for the view mode: one in List, as many cells as fit the screen in Grid. */
    public int getSpanCount() {
        if (getViewMode() == LibraryViewMode.List) {
            return 1;
        }
        int width = UiUtils.getDisplaySize(getContext()).x;
        return Math.max(2, width / UiUtils.dpToPx(GRID_CELL_WIDTH_DP));
    }

    /** Applies a view mode changed since the last load. */
    public void prepareToLoad() {
        RecyclerView.LayoutManager manager = listView.getCurrentList().getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = getSpanCount();
            if (((GridLayoutManager) manager).getSpanCount() != spanCount) {
                ((GridLayoutManager) manager).setSpanCount(spanCount);
            }
        }
    }

    public void cancelLoading() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    /** A new sort starts the list from its top. */
    public void onSortChanged() {
        listView.getCurrentList().scrollToPosition(0);
    }

    public void refreshContent() {
        refreshList(true);
    }

    /** Loads the page's items again, as a screen does when what they show may have changed. */
    public void refresh() {
        refreshContent();
    }

    /** An entry of the screen's toolbar was picked for this page: its menu opens there. */
    public void onItemSelected(View view) {
        showMoreMenu(view);
    }

    public void onShow() {
        onShown();
    }

    public void onShown() {
        filterPanel.applyWidth();
        updateToolBar();
    }

    /** Shows this page's title in the toolbar; the title's menu icon shows on the root page. */
    public void updateToolBar() {
        ViewFlipper flipper = getActivityViewFlipper();
        LocalStoreToolBar toolBar = args.toolBar;
        toolBar.setCenterTitle(getTitle());
        toolBar.setCenterTitleMoreIconVisibility(flipper == null || flipper.getChildCount() <= 1 ? VISIBLE : INVISIBLE);
    }

    public void handleBack(int keyCode) {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void showMoreMenu(View anchor) {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        menuPopup = ListPopup.create(getContext());
        List<PopupMenu> items = new ArrayList<>();
        addMenuItems(items, menuPopup);
        menuPopup.setAdapter(new PopupMenuAdapter(getContext(), items));
        menuPopup.setAnchorView(anchor);
        menuPopup.show();
    }

    /** The view modes, the current one checked; picking one stores it and lays the list out again. */
    public void addCommonItems(List<PopupMenu> items, final ListPopup menu) {
        items.add(new PopupMenu(PopupMenu.TYPE_HEADER, 0, getContext().getString(R.string.view), null, null));
        addViewModeItem(items, menu, LibraryViewMode.Grid, R.drawable.am_view_grid);
        addViewModeItem(items, menu, LibraryViewMode.List, R.drawable.am_view_list);
    }

    public final void addViewModeItem(List<PopupMenu> items, final ListPopup menu, final LibraryViewMode mode, int iconRes) {
        items.add(new PopupMenu(PopupMenu.TYPE_ITEM, iconRes, mode.name(), null, getViewMode() == mode, new PopupMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, PopupMenu item, int index) {
                menu.dismiss();
                if (getViewMode() != mode) {
                    setViewMode(mode);
                    prepareToLoad();
                    refreshList(true);
                }
            }
        }));
    }

    public void release() {
        released = true;
        cancelLoading();
        subscriptions.clear();
        filterPanel.release();
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /** The view mode stored under key, or def when none (or an unknown one) is stored. */
    public static LibraryViewMode readViewMode(String key, LibraryViewMode def) {
        SharedPreferences preferences = AppComponent.current().getBooksProvider().preferences;
        try {
            return LibraryViewMode.valueOf(preferences.getString(key, def.name()));
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public static void writeViewMode(LibraryViewMode mode, String key) {
        AppComponent.current().getBooksProvider().preferences.edit().putString(key, mode.name()).apply();
    }

    /** The item list's layout: a grid of spanCount columns (one column is the list mode). */
    public static class ItemsLayoutManager extends GridLayoutManager {
        public ItemsLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }
    }

    /** The filter panel's list; it scrolls only while the panel is open. */
    public static class FilterLayoutManager extends LinearLayoutManager {
        public final LocalStoreDetailedListBase list;

        public FilterLayoutManager(LocalStoreDetailedListBase list, Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
            this.list = list;
        }

        @Override
        public boolean canScrollVertically() {
            return super.canScrollVertically() && list.filterPanel.isPanelOpen();
        }
    }
}
