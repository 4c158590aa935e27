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

import core.app.main.base.ContextUtils;
import core.app.main.base.cleanup.CleanupOptions;
import core.app.main.base.data.prefs.InsetUtils;
import core.app.main.base.dialogs.ActionDialog;
import core.app.main.base.dialogs.menu.MenuItem;
import core.app.main.base.library.LibraryDataSource;
import core.app.main.base.library.LibraryEntry;
import core.app.main.base.library.LibraryItemListener;
import core.app.main.base.library.LibraryListAdapter;
import core.app.main.base.library.LibraryTooltip;
import core.app.main.base.library.ListFilter;
import core.app.main.base.library.LoadItemsTask;
import core.app.main.base.library.MyLibraryAdapter;
import core.app.main.base.listing.ListArgs;
import core.app.main.base.listing.ViewMode;
import core.app.main.base.res.DimenIds;
import core.app.main.base.res.LayoutIds;
import core.app.main.base.res.ShadowIds;
import core.app.main.base.res.StringIds;
import core.app.main.base.res.ViewIds;
import core.app.main.base.services.AppServices;
import core.app.main.base.tooltip.TooltipController;
import core.device.support.common.display.DeviceUtils;

import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.dravino.android.localstore.LocalStoreToolBar;
import com.evsanor.dravino.android.search.SearchView;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;
import com.evsanor.dravino.android.viewcontroller.MyLibraryViewController;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

/**
 * My Library list screen. It keeps two adapters: the main listView holds a LibraryListAdapter, and
 * the filter panel list holds a MyLibraryAdapter, which the popup list also shows.
 */
public class MyLibraryLayout extends LocalStoreDetailedListBase {

    public com.evsanor.dravino.android.search.SearchView searchView;
    public ViewFlipper viewFlipper;
    public MyLibraryViewController viewController;
    public String title;
    public final LibraryItemListener itemClickListener;
    public final LibraryDataSource dataProvider;
    public ListFilter filter;
    public TooltipController tooltip;

    public MyLibraryLayout(Context context, AttributeSet attrs, LibraryDataSource source, ListArgs args, String title, String filterString, com.evsanor.dravino.android.search.SearchView searchView, ViewFlipper viewFlipper, MyLibraryViewController viewController) {
        super(context, attrs);

        this.searchView = searchView;
        this.viewFlipper = viewFlipper;
        this.viewController = viewController;

        this.title = title;
        // Item clicks and the data both go through the same source object.
        itemClickListener = dataProvider = source;

        this.args = args;
        listView.setEmptyHint(getContext().getString(StringIds.my_library_noitems));

        // The list sorts by order date by default, and filterString becomes the starting search
        // query.
        filter = new ListFilter(ListFilter.SortOrder.OrderDate);
        filter.searchQuery = filterString;

        tooltip = new LibraryTooltip(this, ContextUtils.getActivity(getContext()),
                LayoutInflater.from(getContext()).inflate(LayoutIds.tooltip_mylibrary, null));
        // A zero delay here, and again in showPopupList. refreshAdapter uses 7000 ms instead.
        tooltip.schedule(0);

        setupViews();
        // Tablets show the panel header. On phones the panel parent is hidden only when the
        // inflated layout contains it.
        if (DeviceUtils.isTablet()) {
            filterPanel.showHeader();
        } else if (findViewById(ViewIds.filterPanelParent) != null) {
            findViewById(ViewIds.filterPanelParent).setVisibility(GONE);
        }

        listView.setListener(new ListLayoutRecyclerView.Listener() {
            @Override
            public void onLoadMore() {
                // Each load-more request goes through loadAdapter. The first call installs the
                // factory and later calls only notify.
                loadAdapter();
            }
        });
    }

    // Shows the filter panel's items in the popup list
    public void showPopupList() {
        // The popup opens only when both the main adapter and the panel adapter are non-empty.
        if (!hasItems()) {
            return;
        }
        MyLibraryAdapter adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
        ListLayoutRecyclerView list = args.popupLayout.getList();
        // This replaces the listener on the shared panel adapter, so later clicks from the panel
        // list also close the popup before being forwarded.
        adapter.clickListener = entry -> {
            args.popupLayout.setShowPopup(false);
            itemClickListener.onItemClick(entry);
        };
        list.setAdapter(adapter);
        args.popupLayout.setShowPopup(true);
        tooltip.schedule(0);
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
        // The phone top margin equals the material action bar's default height, in pixels.
        return AppServices.instance.context.getResources().
                getDimensionPixelOffset(DimenIds.abc_action_bar_default_height_material);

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
        // Cancelled before detaching so a scheduled tooltip does not run for a view that has left
        // the window.
        tooltip.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public ViewMode getViewMode() {
        // Stored under "mylibrary_view_mode" with Grid as the default. setViewMode writes the same
        // key.
        return InsetUtils.getPreference("mylibrary_view_mode", ViewMode.Grid);
    }

    @Override
    public void loadAdapter() {
        // No adapter yet means the list has not been built, so a factory is installed and creates
        // it lazily. Otherwise only a redraw is requested.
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
                    // Panel visibility and the toolbar depend on the new adapter, so both are
                    // refreshed once it is bound.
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
        LayoutInflater.from(getContext()).inflate(LayoutIds.local_store_detailed, this);
    }

    public LibraryListAdapter createAdapter() {
        return new LibraryListAdapter(getContext(), listView.getCurrentList(), sizeInfo, filter, dataProvider, filterCache) {
            @Override
            public void onEditModeChanged(boolean editing) {
                viewController.setEditMode(editing);
            }

            @Override
            public int getAvailableHeight() {
                // Example: sizing.height 800 with paddings of 16 and 24 gives 760.
                int top = listView.getPaddingTop();
                int spaceBottom = listView.getPaddingBottom();
                return sizing.height - (top + spaceBottom);
            }
        };
    }

    /**
     * True only when both adapters exist and hold at least one item.
     */
    public boolean hasItems() {
        RecyclerView.Adapter adapter = listView.getAdapter();
        if(adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
        return adapter != null && adapter.getItemCount() != 0;
    }

    public final void showCleanupDialog() {
        AlertDialog.Builder builder = AppServices.instance.getDialogs().createBuilder(getContext());
        builder.setTitle(StringIds.pref_cleanup);

        final CleanupOptions.Choices choices = new CleanupOptions.Choices();
        // The preselected row comes from the current back-issue count.
        builder.setSingleChoiceItems(choices.labels, choices.indexOf(AppServices.instance.getSettings().getBackIssueCount()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Row 0 means -1, which the menu subtitle shows as "never". Row n maps to values[n
                // - 1]; for example, row 2 uses values[1]. The library is then refreshed so the
                // new limit applies.
                int count = which == 0 ? -1 : choices.values[which - 1];
                AppServices.instance.getSettings().setBackIssueCount(count);
                AppServices.instance.getLibrary().refresh();
            }
        });
        builder.setNegativeButton(StringIds.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void handleBack(int keyCode) {
        // Back is forwarded to the activity only when the flipper holds more than one child. With
        // a single child it is ignored here.
        if (getActivityViewFlipper().getChildCount() > 1) {
            ContextUtils.getActivity(getContext()).onBackPressed();
        }
    }

    public void refreshAdapter() {
        LibraryListAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.clearSelection();
        }
        tooltip.schedule(7000);
    }

    @Override
    public void updateToolBar() {
        ViewFlipper flipper = getActivityViewFlipper();
        LocalStoreToolBar toolBar = args.toolBar;
        // The toolbar is cleared and rebuilt each time. The second state flag is true only when
        // the flipper has more than one child.
        toolBar.clear();
        toolBar.setState(false, flipper.getChildCount() > 1);

        if (DeviceUtils.isTablet()) {
            super.updateToolBar();
        } else {
            // On phones the title comes from the flipper's current child, which must be a
            // MyLibraryLayout, not from this instance.
            final MyLibraryLayout view = (MyLibraryLayout) flipper.getCurrentView();
            toolBar.setCenterTitle(view.getTitle());
            // The "more" icon shows only when exactly one child is in the flipper.
            toolBar.setCenterTitleMoreIconVisibility(flipper.getChildCount() != 1 ? INVISIBLE : VISIBLE);
        }
    }

    public void reloadContent() {
        refreshContent();
    }

    @Override
    public void addMenuItems(List<MenuItem> items, final ActionDialog dialog) {
        // Add "Edit" menu item only for phones
        if (!DeviceUtils.isTablet()) {
            MenuItem item = new MenuItem(0, ShadowIds.i_edit_dark, getContext().getString(StringIds.edit), null, new MenuItem.Action() {
                @Override
                public void onSelect(View v, MenuItem item, int position) {
                    dialog.dismiss();
                    viewController.setEditMode(true);
                }
            });
            LibraryListAdapter adapter = getAdapter();
            // Edit is disabled while the main list is missing or empty.
            item.enabled = adapter != null && adapter.getItemCount() > 0;
            item.layoutRes = LayoutIds.menu_list_item_light;
            items.add(item);
        }

        addCommonItems(items, dialog);

        // Section header row with no action.
        items.add(new MenuItem(1, 0, getContext().getString(StringIds.main_settings), null, null));
        MenuItem item = new MenuItem(0, ShadowIds.am_removeissues, getContext().getString(StringIds.pref_cleanup), null, false, new MenuItem.Action() {

            @Override
            public void onSelect(View v, MenuItem item, final int position) {
                dialog.dismiss();
                showCleanupDialog();
            }
        });

        int count = AppServices.instance.getSettings().getBackIssueCount();
        // A count of -1 reads as "never"; any other value is inserted into the keep-back-issues
        // text.
        item.subtitle = count == -1 ? getContext().getString(StringIds.cleanup_never)
                : getContext().getString(StringIds.keep_back_issues, count);
        item.layoutRes = LayoutIds.menu_list_item_light;
        items.add(item);
    }

    @Override
    public void refreshList(boolean force) {
        Activity act = ContextUtils.getActivity(getContext());
        // Nothing is refreshed once released, without a list, or when the activity is gone or
        // finishing.
        if (!released && listView != null && act != null && !act.isFinishing()) {
            // Failures while reloading the panel adapter are swallowed (for example a null adapter
            // before loadAdapter ran), so the main list below still refreshes.
            try {
                MyLibraryAdapter adapter = (MyLibraryAdapter) filterPanel.getListLayout().getAdapter();
                if (adapter.loadTask != null) {
                    // cancel(false) does not interrupt a running task, but it stops that task's
                    // result from being delivered.
                    adapter.loadTask.cancel(false);
                }
                adapter.reset();
                adapter.loadTask = new LoadItemsTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception ignore) {
            }
            LibraryListAdapter libraryAdapter = getAdapter();
            if (libraryAdapter != null) {
                libraryAdapter.loadTask = filterCache;
                libraryAdapter.prepare();
                libraryAdapter.notifyDataSetChanged();
            } else {
                // First build of the main list: the loader's filter is cleared before the factory
                // is installed.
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
                            // The listener learns whether the bound list is empty.
                            itemClickListener.onEmptyChanged(adapter.getItemCount() == 0);
                        }
                        filterPanel.updateVisibility();
                    }
                });
            }
        }
    }

    public void setRefreshDelay(int ms) {
        tooltip.schedule(ms);
    }

    @Override
    public void setViewMode(ViewMode mode) {
        // The argument order is (value, key), the reverse of getPreference.
        InsetUtils.setPreference(mode, "mylibrary_view_mode");
    }
}
