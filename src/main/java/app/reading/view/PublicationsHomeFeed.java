/*
 * Builds the home feed list. Before the adapter's items are shown, it puts a block of the current
 * service's favourite newspapers at the top, sorted by date and then title, and then places a
 * categories row and an interests section after certain ad positions. Newspapers come from
 * NewspaperCatalogRepository, and every result, whether returned at once or delivered later
 * through FetchResultCallback, reaches onNewspapersResult, which emits the finished list on the
 * given emitter. Errors and a missing service lead to retryLoad, which waits a second, clears the
 * repository state and starts again. The nested HomeAdapter creates the view holders for the extra
 * row types.
 */
package app.reading.view;

import app.books.InterestsManager;
import app.callback.ServiceProvider;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog2.NewspaperCatalogRepository;
import app.catalog3.CatalogRegistry;
import app.catalog3.Category;
import app.catalog3.FilterFactory;
import app.collections.ui.ProviderPelriDorAdapter;
import app.common.Resource;
import app.di3.AppComponent2;
import app.feed.ItemLoader;
import items.AdItem;
import items.BannersItem;
import items.CategoriesItem;
import items.ContentCardItemModel;
import items.ContentCardModel;
import items.FeedItem;
import items.InterestsItem;
import items.NewspapersItem;
import app.feed.viewholder.ArticleViewHolder;
import app.feed.viewholder.ContentCardViewHolder;
import app.feed.viewholder.HomefeedViewHolderFactory;
import app.pelsania.CategoriesViewHolder;
import kotlin.comparisons.ComparisonsKt;
import pelsania.HubBannersViewHolder;
import app.pelsania.PublicationsHomeViewHolder;
import app.frames.CategoriesStore;
import app.callbacks4.ResultMapper;
import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import app.publication.PublicationData;
import app.publication.tasks.ServiceHolder;
import items.ViewItem;
import app.ui.UiUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.SectionHeaderItem;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.home.view.PublicationsHomeView;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.view.BannersView;
import com.evsanor.dravino.android.publications.view.CategoriesView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.observable.ObservableJust;

public final class PublicationsHomeFeed extends ProviderPelriDorAdapter {
    /**
     * These labels are resolved once from the application context when the feed is created.
     */
    public final String detailsLabel = AppComponent2.current().getContext().getString(R.string.newspaper_details_label);
    public final String interestsDescription = AppComponent2.current().getContext().getString(R.string.recommended_interests_description);
    public final String interestsTitle = AppComponent2.current().getContext().getString(R.string.recommended_interests);
    /**
     * Starts empty and is replaced by the sorted list on each successful newspaper result.
     */
    public List<? extends CatalogItem> newspapers = CollectionsKt.emptyList();
    /**
     * Replaced in wrapItems only when a service is available; while it is null, addInterests adds
     * nothing.
     */
    public InterestsManager recommendations;
    public final CategoriesStore cache = new CategoriesStore(2);
    public final NewspaperCatalogRepository repository = new NewspaperCatalogRepository();

    /**
     * Maps view types 15, 16, 17 and 23 to home-specific holders and passes every other type to
     * the parent factory.
     */
    public static final class HomeAdapter extends HomefeedViewHolderFactory {
        public final FlowListener listener;

        /**
         * Closing the publications row asks the flow listener for more items, and opening it does
         * nothing.
         */
        public static final class HomeAdapterListener implements PublicationsHomeView.Listener {
            public final FlowListener listener;

            public HomeAdapterListener(FlowListener flowListener) {
                this.listener = flowListener;
            }

            @Override
            public void onClose(View view) {
                this.listener.onLoadMore();
            }

            @Override
            public void onOpen(View view) {
            }
        }

        public HomeAdapter(FlowListener flowListener) {
            super();
            this.listener = flowListener;
        }

        @Override
        public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int i) {
            ArticleViewHolder<?> articleViewHolder;
            // View type 23 gets the categories row holder; 23 is also the feed item type that
            // wrapItems checks for categories.
            if (i != 23) {
                switch (i) {
                    case 15:
                        articleViewHolder = new ContentCardViewHolder(LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.section_header, viewGroup, false));
                        break;
                    case 16:
                        FlowListener flowListener = this.listener;
                        Context context = viewGroup == null ? null : viewGroup.getContext();
                        // Type 16 builds its view in code, with the empty view enabled, a close
                        // that loads more items, and an elevation of 2 sp converted to pixels.
                        PublicationsHomeView publicationsHomeView = new PublicationsHomeView(context, null);
                        publicationsHomeView.setEmptyViewEnabled(true);
                        publicationsHomeView.setListener(new HomeAdapterListener(flowListener));
                        publicationsHomeView.setElevation(UiUtils.spToPx(2));
                        articleViewHolder = new PublicationsHomeViewHolder(publicationsHomeView);
                        break;
                    case 17:
                        Context context3 = viewGroup.getContext();
                        articleViewHolder = new HubBannersViewHolder(new BannersView(context3, null));
                        break;
                    default:
                        articleViewHolder = super.createViewHolder(viewGroup, i);
                        break;
                }
            } else {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publications_section, viewGroup, false);
                View findViewById = inflate.findViewById(R.id.categories_view);
                articleViewHolder = new CategoriesViewHolder(inflate, (CategoriesView) findViewById);
            }
            return articleViewHolder;
        }
    }

    public PublicationsHomeFeed(ItemLoader itemLoader, FlowListener flowListener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode, boolean z, Runnable runnable) {
        super(itemLoader, flowListener, odyssey, articleLayoutManager, viewMode, z, runnable);
        AppComponent2.current().getContext().getString(R.string.for_you);
        // Replaces the parent's view holder factory so the extra home row types can be created.
        this.viewHolderFactory = new HomeAdapter(flowListener);
    }

    /**
     * Builds a filter for the favourites of the given service, newest first, titled with the
     * service name. The service must not be null, because its name is read.
     */
    public final NewspaperFilter createFilter(Service service) {
        NewspaperFilter newspaperFilter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        newspaperFilter.setSort(NewspaperFilter.SortType.Date);
        newspaperFilter.setService(service);
        newspaperFilter.setLabel(this.detailsLabel);
        newspaperFilter.setTitle(service.getName());
        return newspaperFilter;
    }

    public final void loadNewspapers(List<FeedItem> list, io.reactivex.ObservableEmitter<List<FeedItem>> callback) {
        // With no service, retryLoad sleeps and then calls back here, so the calling thread keeps
        // retrying every second until a service appears.
        Service service = ServiceProvider.getService();
        if (service != null) {
            NewspaperFilter createFilter = createFilter(service);
            final class CacheLoadHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object obj) {
                    PublicationsHomeFeed feed = PublicationsHomeFeed.this;
                    // The repository gets a FetchResultCallback for results that arrive later; a
                    // non-null return is a result that is available now, and it is handled at
                    // once.
                    Resource<List<CatalogItem>> result = feed.repository.loadFilter(createFilter, true, new FetchResultCallback(feed, list, callback, service));
                    if (result != null) {
                        PublicationsHomeFeed.this.onNewspapersResult(list, callback, result, service);
                    }
                    return Unit.INSTANCE;
                }

                public CacheLoadHandler() {
                    super(1);
                }
            }

            // The categories cache receives the handler above, and when load itself returns
            // non-null, newspapers are also requested directly here.
            if (this.cache.load(new CacheLoadHandler()) != null) {
                Resource<List<CatalogItem>> result = this.repository.loadFilter(createFilter, true, new FetchResultCallback(this, list, callback, service));
                if (result != null) {
                    this.onNewspapersResult(list, callback, result, service);
                }
            }
        } else {
            retryLoad(list, callback);
        }
    }

    /**
     * Blocks the calling thread for one second. Pending reloads, results and running requests are
     * cleared so the next load starts fresh. An interrupt is rethrown unchecked.
     */
    public final void retryLoad(List<FeedItem> list, io.reactivex.ObservableEmitter<List<FeedItem>> callback) {
        try {
            Thread.sleep(1000);
            NewspaperCatalogRepository repository = this.repository;
            repository.refreshFlags.clear();
            repository.newspapers.clear();
            repository.disposables.clear();
            // A load that fails again returns here through onNewspapersResult, so errors repeat
            // once per second with no limit.
            loadNewspapers(list, callback);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void onNewspapersResult(List<FeedItem> list, io.reactivex.ObservableEmitter<List<FeedItem>> emitter, Resource<List<CatalogItem>> resource, Service service) {
        // Only Success and Error are acted on; any other Resource state emits nothing.
        if (resource instanceof Resource.Success) {
            // The banners row needs the preference turned on and more than four items. With six
            // items it goes in at index 4, and after the two header rows are added in front below,
            // it sits at index 6.
            if (AppComponent2.current().getBooksProvider().preferences.getBoolean("is_showing_banners_on_homescreen", false) && list.size() > 4) {
                list.add(4, new BannersItem());
            }
            List<CatalogItem> list2 = (List) ((Resource.Success) resource).data;
            CatalogRegistry.getCatalog(service);
            String title2 = (String) ServiceHolder.forService(service).getTitle();
            // Sorts by the date comparator and, for equal dates, by title, then keeps the result
            // for later calls.
            this.newspapers = CollectionsKt.sortedWith(list2, ComparisonsKt.then(new CatalogQueryBuilder.DateSort(), new CatalogQueryBuilder.TitleSort()));
            // The card header records whether the newspaper list is empty.
            ContentCardModel contentCardModel = new ContentCardModel(ContentCardItemModel.SectionType.NEWSPAPER, this.detailsLabel, "0", new Date(), this.newspapers.isEmpty());
            Iterable iterable = this.newspapers;
            Collection arrayList = new ArrayList(this.newspapers.size());
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                // Each newspaper becomes a hub item with the same fixed flags.
                arrayList.add(new HubItem.Newspaper((CatalogItem) it.next(), true, false, false, true));
            }
            NewspapersItem newspapersItem = new NewspapersItem(new PublicationData(false, title2, FilterFactory.createDefault(), CollectionsKt.emptyList(), (List) arrayList, null, 32));
            // The header card goes first and the newspaper row second, so both sit above every
            // loaded item.
            list.add(0, contentCardModel);
            list.add(1, newspapersItem);
            // Categories and interests are placed relative to the ads after the two rows are
            // added, and the same mutated list is emitted.
            List<FeedItem> addCategories = addCategories(list);
            List<FeedItem> addInterests = addInterests(addCategories);
            emitter.onNext(addInterests);
        } else if (resource instanceof Resource.Error) {
            // Errors never reach the emitter; instead retryLoad blocks this thread for one second
            // and loads again.
            retryLoad(list, emitter);
        }
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> wrapItems(List<FeedItem> list) {
        io.reactivex.Observable<List<FeedItem>> observable;
        io.reactivex.Single loadInterests;
        // A first page is one with nothing shown yet, or with a single display item that is the
        // loading footer.
        if (this.displayItems.isEmpty() || (this.displayItems.size() == 1 && hasLoadingFooter())) {
            // A new InterestsManager is made for each first page when a service exists; otherwise
            // the previous one, possibly null, is reused.
            Service service = ServiceProvider.getService();
            if (service != null) {
                this.recommendations = new InterestsManager(service, 0);
            }
            InterestsManager interestsManager2 = this.recommendations;
            if (interestsManager2 == null) {
                loadInterests = null;
            } else {
                loadInterests = interestsManager2.loadInterests();
            }
            if (loadInterests == null) {
                // When there is no manager or no Single, an empty interests list is used so the
                // mapping still runs.
                loadInterests = new SingleJust<>(CollectionsKt.emptyList());
            }
            // ResultMapper receives the loaded interests and the page items, and its Observable
            // becomes the result.
            observable = loadInterests.flatMapObservable(new ResultMapper(this, list));
        } else {
            // On later pages, categories (type 23) and interests (type 25) are added only if no
            // displayed item already has that type; otherwise the list is emitted unchanged.
            boolean hasCategories = false;
            for (ViewItem viewItem : this.displayItems) {
                FeedItem feedItem = viewItem.feedItem;
                if (feedItem != null && feedItem.getType() == 23) {
                    hasCategories = true;
                    break;
                }
            }
            if (!hasCategories) {
                addCategories(list);
            }
            boolean hasInterests = false;
            for (ViewItem viewItem : this.displayItems) {
                FeedItem feedItem = viewItem.feedItem;
                if (feedItem != null && feedItem.getType() == 25) {
                    hasInterests = true;
                    break;
                }
            }
            if (!hasInterests) {
                addInterests(list);
            }
            observable = new ObservableJust<>(list);
        }
        return observable;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder articleViewHolder) {
        super.onViewRecycled(articleViewHolder);
        if (articleViewHolder instanceof PublicationsHomeViewHolder) {
            PublicationsHomeViewHolder publicationsHomeViewHolder = (PublicationsHomeViewHolder) articleViewHolder;
            ((PublicationsHomeView) publicationsHomeViewHolder.itemView).getRecycler().release();
            publicationsHomeViewHolder.recyclerState = ((PublicationsHomeView) publicationsHomeViewHolder.itemView).getRecyclerState();
        }
    }

    public final List<FeedItem> addCategories(List<FeedItem> list) {
        // When the cache has no data, no categories row is added and the list is returned
        // unchanged.
        List<Category> iterable = (List) this.cache.getValue().getData();
        if (iterable != null) {
            Collection arrayList = new ArrayList(iterable.size());
            Iterator<Category> it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(new HubItem.Category(it.next()));
            }
            CategoriesItem categoriesItem = new CategoriesItem((List) arrayList, (String) this.cache.title);
            // Categories go right after the third ad, counting the ads already shown and those in the new items.
            int adCount = 0;
            for (ViewItem viewItem : this.displayItems) {
                if (viewItem.feedItem instanceof AdItem) {
                    adCount++;
                }
            }
            // Example: with two ads already displayed and an ad at index 1 of the new list, the
            // count reaches 3 at i = 1 and categories go in at index 2. With exactly three ads
            // displayed, the count is 3 at i = 0, so categories go after the first item. With more
            // than three, the count never equals 3 and nothing is added.
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i) instanceof AdItem) {
                    adCount++;
                }
                if (adCount == 3) {
                    // Stopping right after the insert matters because the loop bound was read
                    // before the list grew.
                    list.add(i + 1, categoriesItem);
                    break;
                }
            }
        }
        return list;
    }

    public final List<FeedItem> addInterests(List<FeedItem> list) {
        InterestsManager interestsManager = this.recommendations;
        if (interestsManager != null) {
            Collection collection = interestsManager.interestList;
            boolean z = true;
            // A null or empty interest list adds nothing.
            if (collection == null || collection.isEmpty()) {
                z = false;
            }
            if (z) {
                // Interests go right after the fourth ad, counting the ads already shown and those in the new items.
                int adCount = 0;
                for (ViewItem viewItem : this.displayItems) {
                    if (viewItem.feedItem instanceof AdItem) {
                        adCount++;
                    }
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (list.get(i) instanceof AdItem) {
                        adCount++;
                    }
                    // Counts the same way as addCategories but stops at four ads: three displayed
                    // ads plus an ad at index 2 of the new list put the section at index 3.
                    if (adCount == 4) {
                        InterestsManager interestsManager2 = this.recommendations;
                        List interests = interestsManager2 == null ? null : interestsManager2.interestList;
                        InterestsItem interestsItem = new InterestsItem(interests == null ? CollectionsKt.emptyList() : interests);
                        SectionHeaderItem sectionHeaderItem = new SectionHeaderItem(ContentCardItemModel.SectionType.INTERESTS, this.interestsTitle, this.interestsDescription);
                        // Both items go in at the same index, so the header, added second, ends up
                        // before the interests: the header at i + 1 and the interests at i + 2.
                        list.add(i + 1, interestsItem);
                        list.add(i + 1, sectionHeaderItem);
                        break;
                    }
                }
            }
        }
        return list;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
