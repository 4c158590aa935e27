/*
 * Builds the My Library page: a list of library entries, plus a filter panel that opens as a side
 * panel on tablets and as a popup list on phones, together with the page's toolbar and menu. The
 * constructor uses the source as both click listener and data provider, creates a date-ordered
 * filter seeded with the search string, and sends the list's load-more callback to loadAdapter.
 * refreshList restarts the filter panel's background load task. It then either refreshes the
 * existing list adapter or installs a factory that builds one through createAdapter. The tooltip's
 * scheduled refresh and the load tasks are cancelled on pause and on detach, and destroy pauses
 * before releasing.
 */
package com.evsanor.dravino.android.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import utils.ActivityUtils;
import app.settings.GeneralSettingsFragment;
import app.reading.view.ListPopup;
import app.popup.PopupMenu;
import core.app.main.base.library.LibraryDataSource;
import core.app.main.base.library.LibraryEntry;
import core.app.main.base.library.LibraryItemListener;
import core.app.main.base.library.LibraryListAdapter;
import com.newsstand.android.app.store.DetailsTooltip;
import core.app.main.base.library.ListFilter;
import core.app.main.base.library.LoadItemsTask;
import core.app.main.base.library.MyLibraryAdapter;
import com.evsanor.dravino.android.localstore.ListArgs;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.china.R;
import app.di.AppComponent;
import app.popup.PopupDialog;
import app.ui.UiUtils;

import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.dravino.android.localstore.LocalStoreToolBar;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;
import com.evsanor.dravino.android.viewcontroller.MyLibraryViewController;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

public class MyLibraryLayout extends LocalStoreDetailedListBase {

    public com.evsanor.dravino.android.search.SearchView searchView;
    public ViewFlipper viewFlipper;
    public MyLibraryViewController viewController;
    public String title;
    public final LibraryItemListener itemClickListener;
    public final LibraryDataSource dataProvider;
    public ListFilter filter;
    public PopupDialog tooltip;
    /** The page's size, which the list's cells keep within. */
    public final LibraryListAdapter.Sizing sizeInfo = new LibraryListAdapter.Sizing();
    /** Reads the list's items through the page's filter: the source's loader. */
    public LibraryDataSource.Loader filterCache;

    public MyLibraryLayout(Context context, AttributeSet attrs, LibraryDataSource source, ListArgs args, String title, String filterString, com.evsanor.dravino.android.search.SearchView searchView, ViewFlipper viewFlipper, MyLibraryViewController viewController) {
        super(context, attrs);

        this.searchView = searchView;
        this.viewFlipper = viewFlipper;
        this.viewController = viewController;

        this.title = title;
        // One source object fills both final fields, so item clicks and data queries go to the
        // same instance.
        itemClickListener = dataProvider = source;
        // The loader is read once, here; refreshList later gives this same object to the list
        // adapter as its load task.
        filterCache = source.getLoader();

        this.args = args;
        listView.setEmptyHint(getContext().getString(R.string.my_library_noitems));

        filter = new ListFilter(ListFilter.SortOrder.OrderDate);
        filter.searchQuery = filterString;

        tooltip = new DetailsTooltip(this, ActivityUtils.getActivity(getContext()),
                LayoutInflater.from(getContext()).inflate(R.layout.tooltip_mylibrary, null));
        // Starts the tooltip's refresh cycle with a zero delay; refreshAdapter and setRefreshDelay
        // restart it with other delays.
        tooltip.refresh(0);

        // setupViews has to run before filterPanel and the parent view lookup below are used.
        setupViews();
        if (UiUtils.isTablet()) {
            filterPanel.showHeader();
        } else if (findViewById(R.id.filterPanelParent) != null) {
            findViewById(R.id.filterPanelParent).setVisibility(GONE);
        }

        // Load-more calls loadAdapter, which only notifies once the filter panel's adapter exists,
        // and installs the factory otherwise.
        listView.setListener(new ListLayoutRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                loadAdapter();
            }
        });
    }

    // Shows the filter panel's items in the popup list
    public void showPopupList() {
        // hasItems needs both the list and the filter panel to hold entries, so an empty popup is
        // never opened.
        if (!hasItems()) {
            return;
        }
        // The popup shows the filter panel's own adapter. Its click listener is replaced so that a
        // tap first closes the popup and then forwards the entry, overriding the listener set by
        // loadAdapter's factory.
        MyLibraryAdapter adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
        ListLayoutRecyclerView list = args.popupLayout.getList();
        adapter.clickListener = entry -> {
            args.popupLayout.setShowPopup(false);
            itemClickListener.onItemClick(entry);
        };
        list.setAdapter(adapter);
        args.popupLayout.setShowPopup(true);
        tooltip.refresh(0);
    }

    @Override
    public ViewFlipper getActivityViewFlipper() {
        return viewFlipper;
    }

    public LibraryListAdapter getAdapter() {
        return (LibraryListAdapter) listView.getAdapter();
    }

    public ListFilter getFilter() {
        return filter;
    }

    @Override
    public int getPhoneTopMargin() {
        // On phones the top margin is the material action bar height, in pixels.
        return AppComponent.current().getContext().getResources().
                getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);

    }

    @Override
    public com.evsanor.dravino.android.search.SearchView getSearchView() {
        return searchView;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public LocalStoreDetailedListBase.ViewType getViewType() {
        return LocalStoreDetailedListBase.ViewType.MyLibrary;
    }

    @Override
    public void onDetachedFromWindow() {
        // The pending tooltip refresh is cancelled before detaching so it does not fire on a view
        // that has left the window.
        tooltip.cancelRefresh();
        super.onDetachedFromWindow();
    }

    @Override
    public LibraryViewMode getViewMode() {
        // setViewMode writes to the same preference key, and Grid is used when nothing is stored.
        return readViewMode("mylibrary_view_mode", LibraryViewMode.Grid);
    }

    @Override
    public void loadAdapter() {
        // On the first call the filter panel has no adapter, so a factory is installed. Later
        // calls only notify the existing adapter.
        MyLibraryAdapter adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
        if (adapter == null) {
            filterPanel.getListLayout().setAdapterFactory(new ListLayoutRecyclerView.AdapterFactory() {
                @Override
                public RecyclerView.Adapter createAdapter() {
                    MyLibraryAdapter libraryAdapter = new MyLibraryAdapter(getContext(), filter) {
                        @Override
                        public void reset() {
                            loader.cancel();
                            filterPanel.updateVisibility();
                        }
                    };
                    libraryAdapter.clickListener = new MyLibraryAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(LibraryEntry entry) {
                            itemClickListener.onItemClick(entry);
                        }
                    };
                    return libraryAdapter;
                }

                @Override
                public void bindAdapter(RecyclerView.Adapter adapter) {
                    filterPanel.updateVisibility();
                    updateToolBar();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.local_store_detailed, this);
    }

    public LibraryListAdapter createAdapter() {
        // The adapter shares sizeInfo, whose height onSizeChanged keeps current, along with the
        // page's filter, provider and loader.
        return new LibraryListAdapter(getContext(), listView.getCurrentList(), sizeInfo, filter, dataProvider, filterCache) {
            @Override
            public void onEditModeChanged(boolean editing) {
                viewController.setEditMode(editing);
            }

            @Override
            public int getAvailableHeight() {
                int top = listView.getPaddingTop();
                int spaceBottom = listView.getPaddingBottom();
                // Example: a sizing height of 1200 with padding 40 on top and 60 at the bottom
                // leaves 1100 for the cells.
                return sizing.height - (top + spaceBottom);
            }
        };
    }

    public boolean hasItems() {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if(adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // Checked only once the list holds entries; a missing or empty filter panel adapter also
        // returns false.
        adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
        return adapter != null && adapter.getItemCount() != 0;
    }

    public final void showCleanupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.pref_cleanup);

        final GeneralSettingsFragment.CleanupDays choices = new GeneralSettingsFragment.CleanupDays();
        // The preselected row comes from the stored auto-cleanup value through indexOfDays.
        builder.setSingleChoiceItems(choices.labels, choices.indexOfDays(AppComponent.current().getAppPreferences().getAutoCleanup()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Row 0 means -1, which the menu subtitle shows as "never". Row n maps to DAYS[n
                // - 1]; for example, row 2 uses DAYS[1]. The library clean-up then runs so the
                // new limit applies.
                int count = which == 0 ? -1 : choices.DAYS[which - 1];
                AppComponent.current().getAppPreferences().setAutoCleanup(count);
                AppComponent.current().getMyLibrary().runCleanup();
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void handleBack(int keyCode) {
        // Back reaches the activity only while more than one page sits in the flipper, so the root
        // page ignores it.
        if (getActivityViewFlipper().getChildCount() > 1) {
            ActivityUtils.getActivity(getContext()).onBackPressed();
        }
    }

    public void refreshAdapter() {
        LibraryListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.clearSelection();
        }
        // Clears the selection and restarts the tooltip refresh with a 7000 ms delay.
        tooltip.refresh(7000);
    }

    @Override
    public void updateToolBar() {
        ViewFlipper flipper = getActivityViewFlipper();
        LocalStoreToolBar toolBar = args.toolBar;
        toolBar.clear();
        // The second state flag is true when pages are stacked in the flipper.
        toolBar.setState(false, flipper.getChildCount() > 1);

        if (UiUtils.isTablet()) {
            super.updateToolBar();
        } else {
            // On phones the title comes from the flipper's current page, which may not be this
            // one. The more icon shows only when exactly one page is present.
            final MyLibraryLayout view = (MyLibraryLayout) flipper.getCurrentView();
            toolBar.setCenterTitle(view.getTitle());
            toolBar.setCenterTitleMoreIconVisibility(flipper.getChildCount() != 1 ? INVISIBLE : VISIBLE);
        }
    }

    public void reloadContent() {
        refreshContent();
    }

    @Override
    public void addMenuItems(List<PopupMenu> items, final ListPopup dialog) {
        // Add "Edit" menu item only for phones
        if (!UiUtils.isTablet()) {
            PopupMenu item = new PopupMenu(0, R.drawable.i_edit_dark, getContext().getString(R.string.edit), null, new PopupMenu.OnItemSelectedListener() {
                @Override
                public void onItemSelected(View v, PopupMenu item, int position) {
                    dialog.dismiss();
                    viewController.setEditMode(true);
                }
            });
            LibraryListAdapter adapter = getAdapter();
            // Edit is disabled when the list has no adapter or no entries.
            item.enabled = adapter != null && adapter.getItemCount() > 0;
            item.layoutResId = R.layout.menu_list_item_light;
            items.add(item);
        }

        addCommonItems(items, dialog);

        // An entry with the settings label, no icon and no listener comes before the clean-up
        // entry.
        items.add(new PopupMenu(1, 0, getContext().getString(R.string.main_settings), null, null));
        PopupMenu item = new PopupMenu(0, R.drawable.am_removeissues, getContext().getString(R.string.pref_cleanup), null, false, new PopupMenu.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View v, PopupMenu item, final int position) {
                dialog.dismiss();
                showCleanupDialog();
            }
        });

        int count = AppComponent.current().getAppPreferences().getAutoCleanup();
        // A stored -1 shows the never string. Otherwise the day count is formatted in, so 30 gives
        // keep_back_issues with 30.
        item.subtitle = count == -1 ? getContext().getString(R.string.cleanup_never)
                : getContext().getString(R.string.keep_back_issues, count);
        item.layoutResId = R.layout.menu_list_item_light;
        items.add(item);
    }

    @Override
    public void refreshList(boolean force) {
        Activity act = ActivityUtils.getActivity(getContext());
        // Nothing is refreshed after release, before the list exists, or while the activity is
        // missing or finishing.
        if (!released && listView != null && act != null && !act.isFinishing()) {
            try {
                // If the filter panel has no adapter yet, the calls on it throw, and the catch
                // skips straight to the main list.
                MyLibraryAdapter adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
                if (adapter.loadTask != null) {
                    // The previous task is cancelled without interrupting, then the adapter is
                    // reset and a new task runs on the shared thread pool.
                    adapter.loadTask.cancel(false);
                }
                adapter.reset();
                adapter.loadTask = new LoadItemsTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ignore) {
            }
            LibraryListAdapter libraryAdapter = getAdapter();
            if (libraryAdapter != null) {
                // An existing list adapter gets the cached loader back as its load task,
                // re-prepares and redraws.
                libraryAdapter.loadTask = filterCache;
                libraryAdapter.prepare();
                libraryAdapter.notifyDataSetChanged();
            } else {
                // On the first refresh the loader's filter is cleared and a factory is installed.
                // When binding, the factory tells the listener whether the list is empty.
                if (dataProvider.getLoader() != null) {
                    dataProvider.getLoader().setFilter(null);
                }
                listView.setAdapterFactory(new ListLayoutRecyclerView.AdapterFactory() {
                    @Override
                    public RecyclerView.Adapter createAdapter() {
                        return MyLibraryLayout.this.createAdapter();
                    }

                    @Override
                    public void bindAdapter(RecyclerView.Adapter adapter) {
                        if (itemClickListener != null) {
                            itemClickListener.onEmptyChanged(adapter.getItemCount() == 0);
                        }
                        filterPanel.updateVisibility();
                    }
                });
            }
        }
    }

    public void setRefreshDelay(int ms) {
        tooltip.refresh(ms);
    }

    @Override
    public void setViewMode(LibraryViewMode mode) {
        writeViewMode(mode, "mylibrary_view_mode");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createAdapter reads this height to size the cells.
        sizeInfo.height = h;
    }

    public void refreshDelayed(int ms) {
        // refresh runs on the UI thread after the given delay.
        postDelayed(this::refresh, ms);
    }

    /** The screen left: nothing scheduled or loading for the page runs on. */
    public void pause() {
        tooltip.cancelRefresh();
        cancelLoading();
        RecyclerView.Adapter adapter = filterPanel.getListLayout().getAdapter();
        if (adapter instanceof MyLibraryAdapter && ((MyLibraryAdapter) adapter).loadTask != null) {
            ((MyLibraryAdapter) adapter).loadTask.cancel(false);
        }
    }

    public void destroy() {
        // pause runs first, so scheduled and loading work is stopped before release.
        pause();
        release();
    }

    public boolean isEditMode() {
        // The same provider flag drives the selection badge and file-size footer in MyLibraryView.
        return dataProvider.editing;
    }

    public void selectAll(boolean select) {
        LibraryListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.selectAll(select);
        }
    }

    public void scrollToTop() {
        listView.getCurrentList().smoothScrollToPosition(0);
    }

    /** Shows the publications to filter by: the popup list on phones, the panel on tablets. */
    public void showFilters() {
        if (UiUtils.isTablet()) {
            filterPanel.snapTo(0, true, false);
        } else {
            showPopupList();
        }
        // When the provider is a MyLibraryController, it is given this page as its filter panel.
        if (dataProvider instanceof MyLibraryController) {
            ((MyLibraryController) dataProvider).filterPanel = this;
        }
    }

    /** Closes the filters that showFilters opened. */
    public void hide() {
        if (UiUtils.isTablet()) {
            // On tablets the panel scrolls back by its own width.
            filterPanel.scrollBy(-filterPanel.settings.width);
        } else if (args.popupLayout != null) {
            args.popupLayout.setShowPopup(false);
        }
    }
}
