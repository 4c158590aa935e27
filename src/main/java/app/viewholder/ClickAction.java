/*
 * A single View.OnClickListener that stands in for nine separate click handlers. Each constructor
 * overload stores a target and an argument and fixes kind. onClick switches on kind, casts the two
 * stored objects back to that overload's types and runs the matching action. The actions are
 * bookmark toggling, story menus, table-of-contents sections, search hot spots and sources,
 * catalog thumbnails, calendar views, clearing a search box, and the library view menu.
 */
package app.viewholder;

import android.content.Context;
import android.view.View;

import app.article.model.Article;
import app.article.model.PageSection;
import app.articles.BundleIssueCallback;
import app.articles.MyLibraryFragment;
import app.di3.AppComponent2;
import items.ArticleItem;
import app.library.ui.CatalogController;
import app.popup.PopupMenu;
import app.menu.PopupMenuAdapter;
import app.mylibrary.MyLibraryViewModel;
import app.seltanix.ui.FlowListener;
import app.navigation.Navigator2;
import app.payment.DispatchingCallback;
import app.radio.ui.UiEventHandler;
import app.reading.view.ListPopup;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.dravino.android.search.HotSpotItem;
import com.evsanor.dravino.android.search.SearchAdapter;
import com.evsanor.dravino.android.search.SourceItem;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.dravino.android.view.CalendarView;
import com.evsanor.dravino.android.view.SearchView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import ui.toc.TocAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class ClickAction implements View.OnClickListener {
    /**
     * Second captured value, cast in onClick to the type that the constructor for this kind
     * accepted.
     */
    public final Object argument;
    /**
     * Set by the constructor to a value from 0 to 8; the value 8 is handled by the default branch.
     */
    public final int kind;
    /**
     * First captured value, usually the listener or view that the action calls into.
     */
    public final Object target;

    // kind selects which of the shared click actions runs; target and argument are its captured values.
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FlowListener flowListener = (FlowListener) this.target;
                ArticleItem articleItem = (ArticleItem) this.argument;
                Intrinsics.checkNotNullParameter(flowListener, "$listener");
                Intrinsics.checkNotNullParameter(articleItem, "$model");
                Article article = articleItem.article;
                flowListener.onArticleBookmarkToggle(article, article.lead);
                return;
            case 1:
                ((RelatedStoriesView.StoryClickListener) this.target).onStoryMenuClick((Article) this.argument, view);
                return;
            case 2:
                TocAdapter.OnSectionClickListener sectionClickListener = (TocAdapter.OnSectionClickListener) this.target;
                PageSection pageSection = (PageSection) this.argument;
                Intrinsics.checkNotNullParameter(sectionClickListener, "$listener");
                Intrinsics.checkNotNullParameter(pageSection, "$section");
                sectionClickListener.onSectionClick(pageSection);
                return;
            case 3:
                HotSpotItem hotSpotItem = (HotSpotItem) this.target;
                HotSpotInfo hotSpotInfo = (HotSpotInfo) this.argument;
                // Selection goes through the adapter that the hot spot item holds, not through the
                // item itself.
                hotSpotItem.adapter.onHotSpotSelected(hotSpotInfo);
                return;
            case 4:
                SourceItem sourceItem = (SourceItem) this.target;
                CatalogItem catalogItem = (CatalogItem) this.argument;
                // Hides the keyboard first, then logs an item-opened event tagged title with the
                // item's display id, and then loads the catalog item by its cid.
                sourceItem.adapter.searchView.hideKeyboard();
                SearchAdapter searchAdapter = sourceItem.adapter;
                Objects.requireNonNull(searchAdapter);
                AppComponent2.current().analyticsTracker.trackItemOpened(Navigator2.getActivity(searchAdapter.getContext()), "title", catalogItem.getDisplayId());
                // The load runs asynchronously. Its result is delivered on the Android main thread
                // to a DispatchingCallback that holds the adapter and the item, with
                // Functions.ON_ERROR_MISSING as the error consumer.
                AppComponent2.current().getCatalogService().loadByCid(catalogItem.cid).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new DispatchingCallback(searchAdapter, catalogItem), Functions.ON_ERROR_MISSING));
                return;
            case 5:
                CatalogController libraryModel = (CatalogController) this.target;
                ThumbnailView thumbnailView = (ThumbnailView) this.argument;
                Intrinsics.checkNotNullParameter(libraryModel, "$model");
                Intrinsics.checkNotNullParameter(thumbnailView, "this$0");
                // The context comes from the thumbnail view captured at construction, while the
                // clicked view is passed separately, followed by false.
                Context context = thumbnailView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                libraryModel.onClick(context, view, false);
                return;
            case 6:
                CalendarView calendarView = (CalendarView) this.target;
                CalendarView.ViewType viewType = (CalendarView.ViewType) this.argument;
                Intrinsics.checkNotNullParameter(calendarView, "this$0");
                Intrinsics.checkNotNullParameter(viewType, "$viewType");
                // Switches the calendar to the view type captured at construction.
                calendarView.showView(viewType, -1);
                return;
            case 7:
                SearchView searchView = (SearchView) this.target;
                Function0 clickListener = (Function0) this.argument;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
                // Focus and text are cleared before the callback runs, so the callback sees an
                // empty search field.
                searchView.clearSearchFocus(true);
                searchView.getSearchEditText().setText("");
                clickListener.invoke();
                return;
            default:
                // Reached only for kind 8, the one kind no case lists; it builds and shows the
                // library's view and settings popup.
                View hostView = (View) this.target;
                MyLibraryFragment myLibraryFragment = (MyLibraryFragment) this.argument;
                Intrinsics.checkNotNullParameter(hostView, "$this_apply");
                Intrinsics.checkNotNullParameter(myLibraryFragment, "this$0");
                ListPopup listPopup = ListPopup.create(hostView.getContext());
                ArrayList<PopupMenu> menuItems = new ArrayList<>();
                // The two entries built with first argument 1 carry a label and no callback; one
                // comes before the List and Grid entries, the other before Edit and Cleanup.
                menuItems.add(new PopupMenu(1, 0, hostView.getContext().getString(R.string.view), null, null));
                // The List and Grid entries each get true only when the fragment's current display
                // mode is their own mode.
                PopupMenu listItem = new PopupMenu(0, R.drawable.am_view_list, hostView.getContext().getString(R.string.list), null, myLibraryFragment.getDisplayMode() == LibraryViewMode.List, new DispatchingCallback(hostView, listPopup));
                menuItems.add(listItem);
                PopupMenu gridItem = new PopupMenu(0, R.drawable.am_view_grid, hostView.getContext().getString(R.string.grid), null, myLibraryFragment.getDisplayMode() == LibraryViewMode.Grid, new UiEventHandler(hostView, listPopup));
                menuItems.add(gridItem);
                menuItems.add(new PopupMenu(1, 0, hostView.getContext().getString(R.string.main_settings), null, null));
                PopupMenu editItem = new PopupMenu(0, R.drawable.i_edit_dark, hostView.getContext().getString(R.string.edit), null, new BundleIssueCallback(listPopup, myLibraryFragment));
                MyLibraryViewModel myLibraryViewModel = myLibraryFragment.viewModel;
                // A null viewModel throws UninitializedPropertyAccessException before the popup is
                // shown, after the earlier entries have already been built.
                if (myLibraryViewModel != null) {
                    Collection collection = myLibraryViewModel.itemsSubject.v();
                    // Edit is enabled only when the current items collection from the view model
                    // exists and is non-empty.
                    editItem.enabled = !(collection == null || collection.isEmpty());
                    editItem.layoutResId = R.layout.menu_list_item_light;
                    menuItems.add(editItem);
                    PopupMenu cleanupItem = new PopupMenu(0, R.drawable.am_removeissues, hostView.getContext().getString(R.string.pref_cleanup), null, false, new UiEventHandler(listPopup, myLibraryFragment));
                    int backIssuesToKeep = AppComponent2.current().userSettings().getAutoCleanup();
                    // An auto-cleanup setting of -1 shows the never text; any other value is shown
                    // as a number of back issues to keep, so 3 formats keep_back_issues with 3.
                    cleanupItem.subtitle = backIssuesToKeep == -1 ? hostView.getContext().getString(R.string.cleanup_never) : hostView.getContext().getString(R.string.keep_back_issues, Integer.valueOf(backIssuesToKeep));
                    cleanupItem.layoutResId = R.layout.menu_list_item_light;
                    menuItems.add(cleanupItem);
                    // The popup is anchored to the host's R.id.menu view and shifted horizontally
                    // by 16 dp, converted to pixels.
                    listPopup.setAdapter(new PopupMenuAdapter(hostView.getContext(), menuItems));
                    listPopup.setAnchorView(hostView.findViewById(R.id.menu));
                    listPopup.setHorizontalOffset(UiUtils.dpToPx(16));
                    listPopup.show();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }

    /**
     * Each constructor sets kind to the branch whose casts match its two parameter types, so
     * onClick always casts the stored objects back to the types they were stored as.
     */
    public ClickAction(View target, MyLibraryFragment argument) {
        this.kind = 8;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(RelatedStoriesView.StoryClickListener target, Article argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(HotSpotItem target, HotSpotInfo argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(SourceItem target, CatalogItem argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(CalendarView target, CalendarView.ViewType argument) {
        this.kind = 6;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(SearchView target, Function0 argument) {
        this.kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(CatalogController target, ThumbnailView argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public ClickAction(TocAdapter.OnSectionClickListener target, PageSection argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 0 is the overload ArticlePreviewViewHolder uses for its row click.
     */
    public ClickAction(FlowListener target, ArticleItem argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }
}
