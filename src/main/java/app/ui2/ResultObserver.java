/*
 * Routes a LiveData value to one of eight owners, chosen by an integer kind that each constructor
 * fixes together with the owner it stores. One onChanged body serves several jobs: a retry dialog
 * for a details presenter, section list refreshes, paged article search, publication search
 * filtered to the user's library, one-time setup of an online stories feed, filter panels for a
 * publications controller, a search refresh, and a payment dialog for a news feed. Each branch
 * casts both the stored owner and the incoming value back to the types it expects. Kind and target
 * must therefore stay paired exactly as the constructors set them.
 */
package app.ui2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accounts.DialogClickListener;
import app.articles.NewsFeedController;
import layout.ArticleLayoutManager;
import app.catalog2.SearchRepository;
import app.catalog3.CategoryList;
import app.catalog3.Country;
import app.common.Resource;
import app.di3.AppComponent2;
import app.feed.BookmarksLoader;
import items.FeedItem;
import app.hub.adapters.BookCategoryAdapter;
import app.hub.adapters.CategoryAdapter;
import app.hub.adapters.CountryAdapter;
import app.hub.adapters.CustomCategoryAdapter;
import app.hub.adapters.LanguageListAdapter;
import app.hub.adapters.RegionAdapter;
import app.hub.adapters.RssFeedAdapter;
import app.hub.adapters.SearchArticlesDataSource;
import app.publications.binding.BookCategoryListener;
import app.publications.binding.FilterCategoryForwarder;
import app.publications.binding.FilterCategoryListener;
import app.publications.binding.FilterSortForwarder;
import app.publications.binding.NewspaperFilterListener;
import app.publications.binding.RegionFilterForwarder;
import app.search.SearchResultState;
import app.ui.SimpleDialogListener;
import app.ui.UiUtils;
import app.feed.ArticlesViewModel;

import catalog.filters.BookCategoryFilterItem;
import catalog.filters.CountryFilterItem;
import catalog.filters.FilterItem;
import catalog.filters.FilterItemBase;
import catalog.filters.HubCategoryItem;
import catalog.filters.HubCategoryListItem;
import catalog.filters.LanguageFilterItem;
import catalog.filters.RegionFilterItem;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;
import com.evsanor.dravino.android.publications.model.RegionsInfo;
import com.evsanor.dravino.android.publications.view.OnlineStoriesView;
import com.evsanor.dravino.android.publications.view.PublicationsFilterView;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import nn.Intrinsics;

import publications.ui.DraviNoController;
import publications.ui.PublicationsSearchController;

import ui.decoration.GridSpacingDecoration;
import ui.decoration.DividerDecoration;
import ui.layout.ScreenTracker;
import io.reactivex.subjects.PublishSubject;

public final class ResultObserver implements Observer {
    /**
     * Holds a value from 0 to 7, set only by the constructors. Kinds 0 to 6 have their own case,
     * and kind 7 reaches the default branch, which treats target as a NewsFeedController.
     */
    public final int kind;
    /**
     * The owner the selected branch acts on, typed as Object so one field can hold all eight owner
     * types; a kind paired with the wrong owner fails with ClassCastException at the branch's
     * cast.
     */
    public final Object target;

    /**
     * Each constructor stores its owner with a fixed kind number; the numbers do not follow
     * declaration order, for example this one is 4 and the DetailsPresenter one is 0.
     */
    public ResultObserver(OnlineStoriesView onlineStoriesView) {
        this.kind = 4;
        this.target = onlineStoriesView;
    }

    public ResultObserver(PublicationsSectionView publicationsSectionView) {
        this.kind = 1;
        this.target = publicationsSectionView;
    }

    public ResultObserver(SearchRepository searchRepository) {
        this.kind = 3;
        this.target = searchRepository;
    }

    public ResultObserver(DetailsPresenter detailsPresenter) {
        this.kind = 0;
        this.target = detailsPresenter;
    }

    public ResultObserver(DraviNoController draviNoController) {
        this.kind = 5;
        this.target = draviNoController;
    }

    public ResultObserver(PublicationsSearchController publicationsSearchController) {
        this.kind = 6;
        this.target = publicationsSearchController;
    }

    public ResultObserver(NewsFeedController newsFeedController) {
        this.kind = 7;
        this.target = newsFeedController;
    }

    public ResultObserver(SearchArticlesDataSource searchArticlesDataSource) {
        this.kind = 2;
        this.target = searchArticlesDataSource;
    }

    // The kind picked by the constructor tells which owner type handles the value.
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Iterable iterable;
        switch (this.kind) {
            case 0:
                // A Success carries a Boolean that goes straight to onResult. An Error opens a
                // retry or cancel dialog. Any other Resource subtype is ignored.
                DetailsPresenter presenter = (DetailsPresenter) this.target;
                Resource resource = (Resource) obj;
                Intrinsics.e(presenter, "this$0");
                if (resource instanceof Resource.Success) {
                    presenter.onResult(((Boolean) ((Resource.Success) resource).data).booleanValue());
                } else if (resource instanceof Resource.Error) {
                    // Without an attached activity no dialog is built, so the error is dropped and
                    // the presenter gets no result from this value.
                    Activity activity = presenter.getActivity();
                    if (activity != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.error_dialog_title);
                        builder.setMessage(R.string.error_network_error);
                        // Retry and cancel use DialogButtonListener actions 0 and 1, which re-run
                        // the confirmation check or report false respectively.
                        builder.setPositiveButton(R.string.btn_retry, new DialogButtonListener(presenter, 0));
                        builder.setNegativeButton(R.string.btn_cancel, new DialogButtonListener(presenter, 1));
                        builder.show();
                    }
                    return;
                }
                return;
            case 1:
                PublicationsSectionView sectionView = (PublicationsSectionView) this.target;
                Resource resource2 = (Resource) obj;
                // Only a Success refreshes the section; errors and other states leave the items
                // already shown unchanged.
                if (resource2 instanceof Resource.Success) {
                    SearchResultState searchResultState = (SearchResultState) resource2.getData();
                    // A null state or a null newspapers list leads to Intrinsics.c being given
                    // null before updateItems is called.
                    List list = searchResultState == null ? null : searchResultState.newspapers;
                    Intrinsics.c(list);
                    sectionView.updateItems(list);
                    return;
                }
                return;
            case 2:
                SearchArticlesDataSource dataSource = (SearchArticlesDataSource) this.target;
                Resource resource3 = (Resource) obj;
                Intrinsics.e(dataSource, "this$0");
                // The result carries the whole item list plus a start offset, and only the items
                // from the offset on are new. For example, 30 items with offset 20 give a tail of
                // 10 that is pushed to pendingResult. Offset 30 gives an empty tail, which marks
                // the source exhausted.
                if (resource3 instanceof Resource.Success) {
                    List<FeedItem> items = ((ArticlesSearchResult) ((Resource.Success) resource3).data).getItems();
                    if (items == null) {
                        // A missing item list gives an empty tail, which marks the source
                        // exhausted as below.
                        dataSource.exhausted = true;
                        return;
                    }
                    // The start offset must lie between 0 and the list size, or subList throws
                    // IndexOutOfBoundsException. The tail is a view backed by the items list, not
                    // a separate copy.
                    List<FeedItem> subList = items.subList(((ArticlesSearchResult) ((Resource.Success) resource3).data).getStartOffset(), items.size());
                    if (subList.isEmpty()) {
                        dataSource.exhausted = true;
                        return;
                    }
                    // The page is emitted and the subject completed right after, so each pending
                    // subject delivers one page only. A null subject drops the page without
                    // marking the source exhausted.
                    PublishSubject<List<FeedItem>> connectivityRelay = dataSource.pendingResult;
                    if (connectivityRelay != null) {
                        connectivityRelay.onNext(subList);
                    }
                    PublishSubject<List<FeedItem>> connectivityRelay2 = dataSource.pendingResult;
                    if (connectivityRelay2 != null) {
                        connectivityRelay2.onComplete();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                SearchRepository repository = (SearchRepository) this.target;
                Resource resource4 = (Resource) obj;
                Intrinsics.e(repository, "this$0");
                // Only a Success whose newspapers are also a Success gets filtered. Any other
                // result, errors included, is handed to resultLiveData unchanged.
                boolean interestsEnabled = resource4 instanceof Resource.Success;
                if (interestsEnabled && (((PublicationsSearchResult) ((Resource.Success) resource4).data).getNewspapers() instanceof Resource.Success)) {
                    // The library is read anew for each result, so the filter reflects the library
                    // as it is when the value arrives.
                    List<MyLibraryItem> libraryItems = AppComponent2.current().getMyLibrary().getItems();
                    Resource.Success success = (Resource.Success) resource4;
                    Iterable newspapers = (List) ((PublicationsSearchResult) success.data).getNewspapers().getData();
                    if (newspapers == null) {
                        iterable = null;
                    } else {
                        ArrayList arrayList = new ArrayList();
                        // Keeps a newspaper only when some library item's cid matches its cid
                        // through Intrinsics.a, preserving the search order. Example: results with
                        // cids A, B and C and a library holding C and A give A then C.
                        Iterator it = newspapers.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            boolean inLibrary = false;
                            // An empty library skips the inner loop, so no newspaper is kept and
                            // the filtered list is empty.
                            if (!libraryItems.isEmpty()) {
                                Iterator<MyLibraryItem> it2 = libraryItems.iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        // The inner loop stops at the first match, so duplicate
                                        // library entries never add the same newspaper twice.
                                        if (Intrinsics.a(it2.next().getCid(), ((CatalogItem) next).cid)) {
                                            inLibrary = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            if (inLibrary) {
                                arrayList.add(next);
                            }
                        }
                        iterable = arrayList;
                    }
                    // A null newspapers list becomes an empty list, so the rebuilt result never
                    // carries null newspapers.
                    if (iterable == null) {
                        iterable = EmptyList.INSTANCE;
                    }
                    // Copies filter, countries, categories, languages, regions and custom
                    // categories from the original result and replaces only the newspapers.
                    PublicationsSearchResult publicationsSearchResult = new PublicationsSearchResult(((PublicationsSearchResult) success.data).getFilter(), new Resource.Success(iterable, false, 2), ((PublicationsSearchResult) success.data).getCountries(), ((PublicationsSearchResult) success.data).getCategories(), ((PublicationsSearchResult) success.data).getLanguages(), ((PublicationsSearchResult) success.data).getRegions(), ((PublicationsSearchResult) success.data).getCustomCategories());
                    repository.resultLiveData.setValue(new Resource.Success(publicationsSearchResult, false, 2));
                    return;
                }
                // Errors, non-Success values and a Success whose newspapers part is not a Success
                // all reach observers of resultLiveData untouched.
                repository.resultLiveData.setValue(resource4);
                return;
            case 4:
                OnlineStoriesView storiesView = (OnlineStoriesView) this.target;
                Resource<String> resource5 = (Resource) obj;
                int i = OnlineStoriesView.classInit;
                Intrinsics.e(storiesView, "this$0");
                boolean hasUrl = true;
                // A url counts only when the result is a Success holding a non-empty string. A
                // Success with an empty string neither builds the feed nor shows a toast, since it
                // is not an Error either.
                if (!(resource5 instanceof Resource.Success) || ((CharSequence) ((Resource.Success) resource5).data).length() <= 0) {
                    hasUrl = false;
                }
                if (hasUrl) {
                    // Setup runs only once per view; after an adapter is attached, later urls are
                    // ignored.
                    if (storiesView.getAdapter() == null) {
                        String str = (String) ((Resource.Success) resource5).data;
                        // The same loader is stored on the view and handed to the adapter, so both
                        // work from one source of items.
                        final BookmarksLoader bookmarksLoader = new BookmarksLoader(AppComponent2.current().getDbManager().getActiveService(), str, storiesView.collection, true, false, 16);
                        storiesView.feedLoader = bookmarksLoader;
                        String string = storiesView.getContext().getResources().getString(R.string.latest_news);
                        Intrinsics.d(string, "context.resources.getString(R.string.latest_news)");
                        storiesView.feedAdapter = new RssFeedAdapter(bookmarksLoader, new ArticleLayoutManager(storiesView.getContext(), 0, 0), storiesView, string);
                        // The grid manager always gets the rss_column_count resource value. The
                        // spacing decoration uses that value only on large screens and 1
                        // otherwise. Example: a resource value of 3 gives spacing for 3 columns on
                        // a large screen and for 1 column elsewhere, while the grid still has 3
                        // spans. The span size lookup is given the screen flag as well.
                        boolean isLargeScreen = UiUtils.isLargeScreen();
                        TypedValue typedValue = new TypedValue();
                        storiesView.getContext().getResources().getValue(R.integer.rss_column_count, typedValue, true);
                        int spanCount = isLargeScreen ? typedValue.data : 1;
                        RssFeedAdapter rssFeedAdapter = storiesView.feedAdapter;
                        Intrinsics.c(rssFeedAdapter);
                        // The decoration takes the adapter's headerCount, so feedAdapter must be
                        // built before the decoration is added.
                        storiesView.addItemDecoration(new GridSpacingDecoration(spanCount, rssFeedAdapter.headerCount));
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(storiesView.getContext(), typedValue.data);
                        RssFeedAdapter rssFeedAdapter2 = storiesView.feedAdapter;
                        Intrinsics.c(rssFeedAdapter2);
                        gridLayoutManager.setSpanSizeLookup(ScreenTracker.createSpanSizeLookup(isLargeScreen, rssFeedAdapter2, typedValue.data));
                        storiesView.setLayoutManager(gridLayoutManager);
                        // The adapter is attached only after the decoration and layout manager are
                        // in place.
                        storiesView.setAdapter(storiesView.feedAdapter);
                    }
                } else if (resource5 instanceof Resource.Error) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(storiesView.getContext(), R.string.error_network_error, 0).show();
                }
                return;
            case 5:
                DraviNoController controller = (DraviNoController) this.target;
                FilterItemBase filterItemBase = (FilterItemBase) obj;
                Intrinsics.e(controller, "this$0");
                // Null values are skipped without touching settings or the filter panel.
                if (filterItemBase == null) {
                    return;
                }
                View view = null;
                boolean hasSelection = true;
                // A FilterItem carries a chosen filter and is only saved, with no panel shown.
                // hasSelection is false when neither a single cid nor any entry in cids is set.
                if (filterItemBase instanceof FilterItem) {
                    NewspaperFilter newspaperFilter = ((FilterItem) filterItemBase).filter;
                    if (newspaperFilter.cid == null && newspaperFilter.cids.isEmpty()) {
                        hasSelection = false;
                    }
                    // Book filters go through saveBookFilter. Other types pass hasSelection and
                    // its negation to saveFilter under the controller's settingsKey.
                    if (((FilterItem) filterItemBase).filter.publicationType == CatalogItem.PublicationType.Book) {
                        AppComponent2.current().userSettings().saveBookFilter(controller.settingsKey, ((FilterItem) filterItemBase).filter);
                    } else {
                        AppComponent2.current().userSettings().saveFilter(controller.settingsKey, ((FilterItem) filterItemBase).filter, hasSelection, !hasSelection);
                    }
                } else {
                    // Each panel kind sets a title, fills the shared
                    // publications_filter_items_view list with its own adapter and listener, and
                    // keeps the view that opened it for placement. When filterView is null, only
                    // that anchor view is recorded.
                    if (filterItemBase instanceof HubCategoryItem) {
                        PublicationsFilterView publicationsFilterView = controller.filterView;
                        if (publicationsFilterView != null) {
                            HubCategoryItem hubCategoryItem = (HubCategoryItem) filterItemBase;
                            List<HubItem.Category> list2 = hubCategoryItem.categories;
                            NewspaperFilter newspaperFilter2 = hubCategoryItem.filter;
                            String baseUrl = controller.getBaseUrl();
                            Intrinsics.e(list2, "categories");
                            Intrinsics.e(newspaperFilter2, "filter");
                            String string2 = publicationsFilterView.getResources().getString(R.string.categories);
                            Intrinsics.d(string2, "resources.getString(R.string.categories)");
                            publicationsFilterView.showItems(string2, null);
                            RecyclerView recyclerView = (RecyclerView) publicationsFilterView.findViewById(R.id.publications_filter_items_view);
                            // The two sizes passed are pixel values converted from 120 dp and 8
                            // dp; the category list is copied with toMutableList first.
                            CategoryAdapter categoryAdapter = new CategoryAdapter(CollectionsKt.toMutableList(list2), baseUrl, newspaperFilter2, -1, UiUtils.dpToPx(120), UiUtils.dpToPx(8));
                            categoryAdapter.listener = new FilterCategoryListener(publicationsFilterView);
                            recyclerView.setAdapter(categoryAdapter);
                        }
                        view = ((HubCategoryItem) filterItemBase).view;
                    } else if (filterItemBase instanceof HubCategoryListItem) {
                        PublicationsFilterView publicationsFilterView2 = controller.filterView;
                        if (publicationsFilterView2 != null) {
                            HubCategoryListItem hubCategoryListItem = (HubCategoryListItem) filterItemBase;
                            List<HubItem.Category> list3 = hubCategoryListItem.categories;
                            NewspaperFilter newspaperFilter3 = hubCategoryListItem.filter;
                            Intrinsics.e(list3, "categories");
                            Intrinsics.e(newspaperFilter3, "filter");
                            String string3 = publicationsFilterView2.getResources().getString(R.string.categories);
                            Intrinsics.d(string3, "resources.getString(R.string.categories)");
                            publicationsFilterView2.showItems(string3, null);
                            RecyclerView recyclerView2 = (RecyclerView) publicationsFilterView2.findViewById(R.id.publications_filter_items_view);
                            List<HubItem.Category> childCategories = CollectionsKt.toMutableList(list3);
                            CustomCategoryAdapter customCategoryAdapter = new CustomCategoryAdapter(childCategories, newspaperFilter3);
                            customCategoryAdapter.listener = new FilterCategoryForwarder(publicationsFilterView2);
                            recyclerView2.setAdapter(customCategoryAdapter);
                        }
                        view = ((HubCategoryListItem) filterItemBase).view;
                    } else if (filterItemBase instanceof CountryFilterItem) {
                        PublicationsFilterView publicationsFilterView3 = controller.filterView;
                        if (publicationsFilterView3 != null) {
                            CountryFilterItem countryFilterItem = (CountryFilterItem) filterItemBase;
                            List<Country> list4 = countryFilterItem.countries;
                            NewspaperFilter newspaperFilter4 = countryFilterItem.filter;
                            Intrinsics.e(list4, "countries");
                            Intrinsics.e(newspaperFilter4, "filter");
                            String string4 = publicationsFilterView3.getResources().getString(R.string.countries);
                            Intrinsics.d(string4, "resources.getString(R.string.countries)");
                            Context context = publicationsFilterView3.getContext();
                            Intrinsics.d(context, "context");
                            // The country, language, region and genre panels get a grey divider
                            // decoration; both category panels pass null instead.
                            publicationsFilterView3.showItems(string4, new DividerDecoration(context, publicationsFilterView3.getResources().getColor(R.color.grey_6), 1.0f));
                            RecyclerView recyclerView3 = (RecyclerView) publicationsFilterView3.findViewById(R.id.publications_filter_items_view);
                            CountryAdapter countryAdapter = new CountryAdapter(CollectionsKt.toMutableList(list4), newspaperFilter4);
                            countryAdapter.listener = new NewspaperFilterListener(publicationsFilterView3);
                            recyclerView3.setAdapter(countryAdapter);
                        }
                        view = ((CountryFilterItem) filterItemBase).view;
                    } else if (filterItemBase instanceof LanguageFilterItem) {
                        PublicationsFilterView publicationsFilterView4 = controller.filterView;
                        if (publicationsFilterView4 != null) {
                            LanguageFilterItem languageFilterItem = (LanguageFilterItem) filterItemBase;
                            List<CategoryList> list5 = languageFilterItem.languages;
                            NewspaperFilter newspaperFilter5 = languageFilterItem.filter;
                            Intrinsics.e(list5, "languages");
                            Intrinsics.e(newspaperFilter5, "filter");
                            String string5 = publicationsFilterView4.getResources().getString(R.string.languages);
                            Intrinsics.d(string5, "resources.getString(R.string.languages)");
                            Context context2 = publicationsFilterView4.getContext();
                            Intrinsics.d(context2, "context");
                            publicationsFilterView4.showItems(string5, new DividerDecoration(context2, publicationsFilterView4.getResources().getColor(R.color.grey_6), 1.0f));
                            RecyclerView recyclerView4 = (RecyclerView) publicationsFilterView4.findViewById(R.id.publications_filter_items_view);
                            LanguageListAdapter languageListAdapter = new LanguageListAdapter(CollectionsKt.toMutableList(list5), newspaperFilter5);
                            languageListAdapter.listener = new FilterSortForwarder(publicationsFilterView4);
                            recyclerView4.setAdapter(languageListAdapter);
                        }
                        view = ((LanguageFilterItem) filterItemBase).view;
                    } else if (filterItemBase instanceof RegionFilterItem) {
                        PublicationsFilterView publicationsFilterView5 = controller.filterView;
                        if (publicationsFilterView5 != null) {
                            RegionsInfo regionsInfo = ((RegionFilterItem) filterItemBase).regions;
                            Intrinsics.e(regionsInfo, "regionsInfo");
                            // The region panel takes its title from RegionsInfo rather than from a
                            // string resource.
                            String title = regionsInfo.getTitle();
                            Context context3 = publicationsFilterView5.getContext();
                            Intrinsics.d(context3, "context");
                            publicationsFilterView5.showItems(title, new DividerDecoration(context3, publicationsFilterView5.getResources().getColor(R.color.grey_6), 1.0f));
                            RecyclerView recyclerView5 = (RecyclerView) publicationsFilterView5.findViewById(R.id.publications_filter_items_view);
                            RegionAdapter regionAdapter = new RegionAdapter(CollectionsKt.toMutableList(regionsInfo.getRegions()));
                            regionAdapter.listener = new RegionFilterForwarder(publicationsFilterView5);
                            recyclerView5.setAdapter(regionAdapter);
                        }
                        view = ((RegionFilterItem) filterItemBase).view;
                    } else if (filterItemBase instanceof BookCategoryFilterItem) {
                        PublicationsFilterView publicationsFilterView6 = controller.filterView;
                        if (publicationsFilterView6 != null) {
                            BookCategoryFilterItem bookCategoryFilterItem = (BookCategoryFilterItem) filterItemBase;
                            List<BookCategory> categories = bookCategoryFilterItem.bookCategories;
                            NewspaperFilter newspaperFilter6 = bookCategoryFilterItem.filter;
                            Intrinsics.e(categories, "categories");
                            Intrinsics.e(newspaperFilter6, "filter");
                            String string6 = publicationsFilterView6.getResources().getString(R.string.genres);
                            Intrinsics.d(string6, "resources.getString(R.string.genres)");
                            Context context4 = publicationsFilterView6.getContext();
                            Intrinsics.d(context4, "context");
                            publicationsFilterView6.showItems(string6, new DividerDecoration(context4, publicationsFilterView6.getResources().getColor(R.color.grey_6), 1.0f));
                            RecyclerView recyclerView6 = (RecyclerView) publicationsFilterView6.findViewById(R.id.publications_filter_items_view);
                            // Book categories are passed as they are, while the other adapters
                            // receive a new mutable list made by toMutableList.
                            BookCategoryAdapter bookCategoryAdapter = new BookCategoryAdapter(categories, newspaperFilter6);
                            bookCategoryAdapter.listener = new BookCategoryListener(publicationsFilterView6);
                            recyclerView6.setAdapter(bookCategoryAdapter);
                        }
                        view = ((BookCategoryFilterItem) filterItemBase).view;
                    }
                    // A FilterItemBase subtype matched by none of the branches leaves view null,
                    // but the panel is still made visible and animated with its previous content.
                    PublicationsFilterView publicationsFilterView7 = controller.filterView;
                    boolean isCompact = false;
                    if (publicationsFilterView7 != null) {
                        // isCompact decides both placement and animation. With no filterView it
                        // stays false and the full-size slide is used.
                        isCompact = publicationsFilterView7.isNotFullSize();
                        if (view != null && isCompact) {
                            // Place the filter panel just below the view that opened it.
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            // The horizontal offset uses getX, relative to the parent, while the
                            // vertical one uses the window location. Worked example: a view at
                            // window y 300 with height 40, plus 8 dp taken as 24 px, gives 364.
                            // Subtracting a status bar of 60 gives a top margin of 304.
                            int x = (int) view.getX();
                            int dpToPx = UiUtils.dpToPx(8) + location[1] + view.getHeight();
                            int statusBarHeight = dpToPx - UiUtils.getStatusBarHeight(publicationsFilterView7.getContext());
                            ViewGroup container = publicationsFilterView7.getContainer();
                            // Margins change only when the container exists and its layout params
                            // are MarginLayoutParams; otherwise the panel keeps its previous
                            // position.
                            ViewGroup.LayoutParams layoutParams = container == null ? null : container.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                            if (marginLayoutParams != null) {
                                marginLayoutParams.leftMargin = x;
                            }
                            ViewGroup container2 = publicationsFilterView7.getContainer();
                            ViewGroup.LayoutParams layoutParams2 = container2 == null ? null : container2.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams2 = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
                            if (marginLayoutParams2 != null) {
                                marginLayoutParams2.topMargin = statusBarHeight;
                            }
                        }
                        // Visibility 0 is View.VISIBLE, set before the animation starts so the
                        // fade and slide are seen.
                        publicationsFilterView7.setVisibility(0);
                    }
                    if (isCompact) {
                        // A compact panel fades from transparent over 150 ms while sliding down
                        // from 50 dp above its place over 250 ms; both animators start together in
                        // one set.
                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(controller.filterView, "alpha", 0.0f, 1.0f);
                        ofFloat.setDuration(150L).setInterpolator(new LinearInterpolator());
                        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(controller.filterView, "translationY", -UiUtils.dpToPx(50), 0.0f);
                        ofFloat2.setDuration(250L).setInterpolator(new DecelerateInterpolator());
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(ofFloat2).with(ofFloat);
                        animatorSet.start();
                    } else {
                        PublicationsFilterView publicationsFilterView8 = controller.filterView;
                        float[] values = new float[2];
                        View view2 = controller.headerView;
                        // A full-size panel slides up from an offset equal to the header's height
                        // to its place over 250 ms, starting at 0 when there is no header view.
                        values[0] = view2 == null ? 0.0f : view2.getHeight();
                        values[1] = 0.0f;
                        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(publicationsFilterView8, "translationY", values);
                        ofFloat3.setDuration(250L).setInterpolator(new AccelerateDecelerateInterpolator());
                        ofFloat3.start();
                    }
                }
                return;
            case 6:
                PublicationsSearchController searchController = (PublicationsSearchController) this.target;
                Resource resource6 = (Resource) obj;
                Intrinsics.e(searchController, "this$0");
                // The observed value is not read; any change simply makes the controller refresh
                // its publications.
                searchController.updatePublications();
                return;
            default:
                NewsFeedController newsFeedController = (NewsFeedController) this.target;
                Service service = (Service) obj;
                Intrinsics.e(newsFeedController, "this$0");
                // Null values are skipped. For a service, paymentIssueService is set back to null
                // before the dialog is built, so it is cleared even when no activity is attached.
                if (service != null) {
                    ArticlesViewModel articlesViewModel = newsFeedController.viewModel;
                    if (articlesViewModel == null) {
                        // Reached only when the controller's viewModel field is still null, so it
                        // must be set before a service value arrives.
                        Intrinsics.l("viewModel");
                        throw null;
                    }
                    articlesViewModel.paymentIssueService.setValue(null);
                    Activity activity2 = newsFeedController.getActivity();
                    if (activity2 != null) {
                        Router router = newsFeedController.getRouter();
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2, R.style.Theme_Dravino_Info_Dialog_Alert);
                        builder2.setTitle(R.string.update_payment_details);
                        builder2.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                        // The positive button hands the router and service to DialogClickListener;
                        // the negative one uses the shared SimpleDialogListener.dismissAction10
                        // instance.
                        builder2.setPositiveButton(R.string.update_payment_details, new DialogClickListener(router, service));
                        builder2.setNegativeButton(R.string.dismiss, SimpleDialogListener.dismissAction10);
                        builder2.show();
                    }
                    return;
                }
                return;
        }
    }
}
