/*
 * Lays out the search screen's results list in one RecyclerView adapter and keeps it in step with
 * the search view model. Five SearchResultsStateObserver instances edit data as the searches
 * answer, and each pairing of LiveData and observer is recorded so that release() can undo it. The
 * section rows are view holders that are also observers: each one subscribes on bind, feeds its
 * own carousel adapter, and unsubscribes on unbind. Paging runs through the footer, which
 * acceptArticleResult pairs with so that repeated results are dropped. A change of sort order
 * clears the article rows and sends the stored query again.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.net.SortOrder as APISortingKeys
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController.ViewMode

import android.graphics.Point
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import app.di3.AppComponent4
import app.dravino.dispatch.ServiceProvider
import app.feed.viewholder.EmptyViewHolder
import app.feed.viewholder.FlowEndViewHolder
import app.feed.viewholder.SearchPhoneArticleViewHolder
import app.feed.viewholder.SearchTabletArticleViewHolder
import app.feed.viewholder.SectionHeaderViewHolder
import app.hub.adapters.PublicationGridBaseAdapter
import app.interests.model.Category as Category
import app.publications.binding.BitmapLoaderHolder
import app.common.Resource
import di.AppComponent
import app.reading.view.RecyclableAdapter
import app.search.SearchViewModel
import app.ui.UiUtils
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import ep.odyssey.Odyssey
import io.reactivex.disposables.CompositeDisposable
import items.ArticleItem
import items.ArticleViewItem
import items.ContentCardItemModel
import items.FeedItem
import items.PlaceholderItem
import items.ViewItem
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import app.seltanix.ui.FlowListener as ArticleListener
import layout.ArticleLayoutManager as ArticlePreviewLayoutManager
import app.ui3.AppUtils
import app.feed.viewholder.ArticleViewHolder
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult

/**
 * The search screen's results list: the section carousels (publications, interests, books) over
 * the article rows. SearchResultsStateObserver adds and removes the rows as the searches answer;
 * the first totalCount rows are the sections, the article rows follow, and a loading footer closes
 * the list while more pages can come.
 */
class SearchResultsArticlesAdapter(
    private val layoutManager: ArticlePreviewLayoutManager,
    private val listener: ArticleListener,
    viewModel: SearchViewModel,
    lifecycleOwner: LifecycleOwner,
    @JvmField val showAll: Boolean
) : RecyclableAdapter<RecyclerView.ViewHolder>() {

    /**
     * Weak references keep the adapter from holding the view model or owner alive; every use goes
     * through get() and skips the step once the reference is cleared.
     */
    @JvmField val viewModelRef: WeakReference<SearchViewModel?> = WeakReference(viewModel)
    @JvmField val lifecycleOwnerRef: WeakReference<LifecycleOwner?> = WeakReference(lifecycleOwner)
    /**
     * Rows in display order. The footer is not in this list: it is a virtual position at
     * data.size, present while footerVisible is set.
     */
    @JvmField val data: MutableList<ViewItem> = ArrayList()
    /** The section rows at the top of data; the article rows come after them. */
    @JvmField var totalCount = 0
    /**
     * Set only around updateEmptyState's call to refreshLoadingState, so placeholders removed
     * there leave the scroll position alone.
     */
    @JvmField var ignoreChanges = false
    /**
     * Once set by finishLoading, binding the footer no longer asks the view model for the next
     * page.
     */
    @JvmField var endReached = false
    @JvmField var onSectionsAdded: (() -> Unit)? = null
    /**
     * Invoked by refreshLoadingState unless ignoreChanges is set.
     */
    var scrollStateResetter: (() -> Unit)? = null
    /**
     * Handed to every BooksAdapter built in onCreateViewHolder, and cleared by release and by any
     * BooksObserver.unbind, so one unbind clears the subscriptions of all of them.
     */
    @JvmField val disposables = CompositeDisposable()
    /**
     * Adds one position past the end of data through getFooterCount.
     */
    private var footerVisible = false
    /**
     * Compared by identity in acceptArticleResult, not by content.
     */
    private var lastResult: ArticlesSearchResult? = null
    /**
     * Every pairing that observe() registered, kept so release can remove each observer from its
     * own LiveData.
     */
    private val observers = ArrayList<Pair<androidx.lifecycle.LiveData<*>, Observer<Any?>>>()

    /** Keeps the carousels' scroll positions of the all-results list apart from the scoped one. */
    val sectionKey: String
        get() = showAll.toString()

    /**
     * Each observer gets a distinct number from 0 to 4 and is registered in this order. The last
     * three are only registered for the all-results list.
     */
    init {
        // Stable ids come from getItemId: rows use their item's id and the footer uses
        // Long.MAX_VALUE, so row ids have to differ from each other and from that value.
        setHasStableIds(true)
        // errorVisible turns true when a new query is typed: the rows of the last one go.
        observe(viewModel.errorVisible, app.hub.adapters.SearchResultsStateObserver(this, 0))
        observe(viewModel.articlesSearchLive, app.hub.adapters.SearchResultsStateObserver(this, 1))
        // The scoped articles tab shows the articles alone.
        if (showAll) {
            observe(viewModel.publicationsSearchLive, app.hub.adapters.SearchResultsStateObserver(this, 2))
            // The interests and books sources are watched only when the view model enables them.
            if (viewModel.interestsEnabled) {
                observe(viewModel.publicationItemsState, app.hub.adapters.SearchResultsStateObserver(this, 3))
            }
            if (viewModel.booksEnabled) {
                observe(viewModel.articlesSearchResults, app.hub.adapters.SearchResultsStateObserver(this, 4))
            }
        }
    }

    /**
     * LiveData<*> cannot accept an observer, hence the casts. With the lifecycle owner gone, the
     * method returns before registering and before recording the pair, so release has nothing to
     * remove for it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observe(liveData: androidx.lifecycle.LiveData<*>, observer: Observer<*>) {
        (liveData as androidx.lifecycle.LiveData<Any?>).observe(lifecycleOwnerRef.get() ?: return, observer as Observer<Any?>)
        observers.add(Pair(liveData, observer))
    }

    /**
     * For example, 12 rows with the footer shown give 13 positions.
     */
    override fun getItemCount(): Int = data.size + getFooterCount()

    /**
     * Positions past data can only be the footer.
     */
    override fun getItemId(position: Int): Long = if (position < data.size) data[position].id else Long.MAX_VALUE

    /**
     * The row's own viewType picks its holder; the position past the rows gets FOOTER_TYPE.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < data.size) data[position].viewType else FOOTER_TYPE

    /**
     * Each section holder builds its own carousel and adapter here, so a recycled holder keeps its
     * carousel and only re-subscribes in bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FeedItem.TYPE_CONTENT_HEADER -> SectionHeaderViewHolder.create(parent)
            // SEE_ALL_TYPE rows get the publications carousel in a NestedCarouselView.
            SEE_ALL_TYPE -> NewspapersObserver(NestedCarouselView(parent.context))
            // LOADING_TYPE rows get the interests carousel. Its scroll listener asks the view
            // model for more categories near the end.
            LOADING_TYPE -> {
                val view = inflater.inflate(R.layout.search_results_interests_view, parent, false)
                val recycler = view.findViewById<RecyclerView>(R.id.search_results_interests_items_view)
                val loader = BitmapLoaderHolder()
                // The loader's callback supplies Glide loading and the category click handling.
                loader.listener = CarouselImageLoader(parent)
                val interestsAdapter = InterestsAdapter(loader, true)
                recycler.adapter = interestsAdapter
                recycler.addOnScrollListener(LoadMoreScrollListener())
                InterestsObserver(recycler, interestsAdapter, view)
            }
            // EMPTY_STATE_TYPE rows get the books carousel. Cell height is width × 1.29, so a 200
            // px width gives 258 px.
            EMPTY_STATE_TYPE -> {
                val view = inflater.inflate(R.layout.search_results_publications_view, parent, false)
                val recycler = view.findViewById<RecyclerView>(R.id.search_results_publications_items_view)
                val width = parent.resources.getDimensionPixelSize(R.dimen.publications_publication_cell_width)
                val component = AppComponent4.component
                val booksAdapter = BooksAdapter(
                    Point(width, (width * 1.29f).toInt()), false, BookClickListener(), disposables,
                    component.getBookLicenseController(), component.booksRepositoryProvider.get()
                )
                // the books carousel, laid out as the publications' one (with no layout manager it shows nothing)
                recycler.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                recycler.adapter = booksAdapter
                BooksObserver(recycler, booksAdapter, view)
            }
            // HEADER_TYPE rows hold the sort-order spinner.
            HEADER_TYPE -> SortingViewHolder(inflater.inflate(R.layout.sorting_item, parent, false))
            // The tablet or phone layout is chosen once, when the holder is created.
            FeedItem.TYPE_ARTICLE ->
                if (UiUtils.isLargeScreen()) {
                    SearchTabletArticleViewHolder(inflater.inflate(R.layout.search_tablet_article, parent, false), listener)
                } else {
                    SearchPhoneArticleViewHolder(inflater.inflate(R.layout.search_phone_article, parent, false), listener)
                }
            FOOTER_TYPE -> FlowEndViewHolder(inflater.inflate(R.layout.listview_loading, parent, false))
            else -> EmptyViewHolder(inflater.inflate(R.layout.search_nothing, parent, false))
        }
    }

    /**
     * Every holder is bound through ArticleViewHolder's bind with the Search view mode. The
     * section holders ignore the arguments and use the adapter's references instead.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position has no row, so it is bound to a fresh PlaceholderItem.
        val item: FeedItem = if (position < data.size) data[position].feedItem else PlaceholderItem()
        (holder as ArticleViewHolder<FeedItem>).bind(
            ServiceProvider.get(), item, listener, null as Odyssey?, layoutManager, ArticleHtmlController.ViewMode.Search
        )
        // The footer of the articles list coming into view asks for the next page, after this
        // layout pass (the reply's rows are inserted then). The all-results list puts its article
        // rows back on each page, so it never reaches an end: it pages along with the articles list.
        if (position >= data.size && !endReached && !showAll) {
            // Posting runs the request after the current layout pass, not inside onBindViewHolder.
            // If the view model is gone, nothing is requested.
            holder.itemView.post { viewModelRef.get()?.loadMoreArticles() }
        }
    }

    /**
     * Returns data itself rather than a copy, so later changes show through.
     */
    val items: List<ViewItem>
        get() = data

    /** Shows the given rows; given the adapter's own list, the rows are bound again as they are. */
    fun updateItems(list: List<ViewItem>) {
        // Without this identity check, passing data itself would clear the source before copying
        // it and leave the list empty.
        if (list !== data) {
            data.clear()
            data.addAll(list)
        }
        // A full refresh: nothing is diffed, and every row is bound again.
        notifyDataSetChanged()
    }

    /**
     * Releases the holder's subscriptions through its unbind.
     */
    fun releaseHolder(holder: ArticleViewHolder<*>) {
        holder.unbind()
    }

    /** Stops observing the view model; the view calls it when it is taken off the screen. */
    fun release() {
        // Removes every recorded observer from its own LiveData, then forgets the pairs so a
        // second call does nothing.
        for ((liveData, observer) in observers) {
            @Suppress("UNCHECKED_CAST")
            (liveData as androidx.lifecycle.LiveData<Any?>).removeObserver(observer)
        }
        observers.clear()
        // Also drops the books carousels' subscriptions.
        disposables.clear()
    }

    /** A result delivered again (a new observer gets the last value) is not added twice. */
    fun acceptArticleResult(result: ArticlesSearchResult?): Boolean {
        // Delivering the same object again returns false, as does null. A result with startOffset
        // 0 clears the article rows; one with startOffset 20 is kept and accepted.
        if (result == null || result === lastResult) return false
        // A first page takes the place of the last query's rows, which stayed while it loaded.
        if (result.startOffset == 0) clearArticlesSection()
        lastResult = result
        return true
    }

    /** The articles of the last result taken, shown or not. */
    fun currentArticles(): List<FeedItem> = lastResult?.items.orEmpty()

    /**
     * True while no article row is listed, as both of SearchResultsStateObserver's calls read it: a
     * next page is appended alone to the rows shown, and the whole list is added (or, while loading,
     * put back) where the rows are gone (the all-results list clears them).
     */
    fun hasArticleItems(): Boolean = data.none { it.feedItem is ArticleItem }

    /**
     * Article items get ArticleViewItem, and every other item gets a plain ViewItem.
     */
    fun wrapArticles(list: List<FeedItem>): List<ViewItem> =
        list.map { if (it is ArticleItem) ArticleViewItem(it) else ViewItem(it) }

    /** Removes the article rows (everything after the sections) and the footer. */
    fun clearArticlesSection() {
        // With 15 rows, totalCount 3 and the footer shown, 15 - 3 + 1 = 13 positions are removed
        // starting at position 3.
        val removed = data.size - totalCount + getFooterCount()
        // Removing from the end leaves the section rows at 0 until totalCount untouched.
        while (data.size > totalCount) {
            data.removeAt(data.size - 1)
        }
        footerVisible = false
        // With no article rows and no footer, nothing is notified.
        if (removed > 0) {
            notifyItemRangeRemoved(totalCount, removed)
        }
    }

    /** Takes the loading placeholders out; the list goes back to the top unless ignoreChanges is set. */
    fun refreshLoadingState() {
        // Walking backwards means each removal shifts only indexes already checked, and each
        // notification uses the row's index at that moment.
        for (i in data.indices.reversed()) {
            if (data[i].feedItem is PlaceholderItem) {
                data.removeAt(i)
                notifyItemRemoved(i)
            }
        }
        if (!ignoreChanges) {
            scrollStateResetter?.invoke()
        }
    }

    /**
     * Order matters: placeholders go first, then the footer is hidden, and only then is endReached
     * set, which blocks further page requests.
     */
    fun finishLoading() {
        refreshLoadingState()
        setFooterVisible(false)
        endReached = true
    }

    /**
     * Hiding a shown footer notifies its removal at data.size, its position. Showing it only sets
     * the flag and notifies nothing.
     */
    fun setFooterVisible(visible: Boolean) {
        if (footerVisible && !visible) {
            footerVisible = false
            notifyItemRemoved(data.size)
        } else {
            footerVisible = visible
        }
    }

    /**
     * Either 0 or 1.
     */
    fun getFooterCount(): Int = if (footerVisible) 1 else 0

    /**
     * Checks every row, not just the section rows, for the publications header.
     */
    fun hasSearchHeader(): Boolean = data.any { isSectionHeader(it, ContentCardItemModel.SectionType.SEARCH_PUBLICATIONS) }

    /**
     * The books section's row (its carousel), as SearchResultsStateObserver's calls read it: the books
     * header gets its row once, and the interests go after the books section when it is there (the
     * publications' pair is counted by hasSearchHeader; read as that pair, a books reply after the
     * publications' left the books header with no row).
     */
    fun isPublicationItem(item: ViewItem): Boolean = item.feedItem is SearchResultsArticlesView.EmptyStateItem

    /**
     * The interests section's header row.
     */
    fun isInterestItem(item: ViewItem): Boolean = isSectionHeader(item, ContentCardItemModel.SectionType.SEARCH_INTERESTS)

    /**
     * The interests section's carousel row.
     */
    fun isLoadingItem(item: ViewItem): Boolean = item.feedItem is SearchResultsArticlesView.LoadingItem

    /**
     * The books section's header row.
     */
    fun isBookItem(item: ViewItem): Boolean = isSectionHeader(item, ContentCardItemModel.SectionType.SEARCH_BOOKS)

    /**
     * A row counts only if its item is a ContentCardItemModel with the given section type.
     */
    private fun isSectionHeader(item: ViewItem, type: ContentCardItemModel.SectionType): Boolean {
        val feedItem = item.feedItem
        return feedItem is ContentCardItemModel && feedItem.sectionType == type
    }

    /**
     * The publications section is its SeeAllItem carousel row plus its header.
     */
    fun removePublicationsSection() {
        removeSectionRows { it.feedItem is SearchResultsArticlesView.SeeAllItem || isSectionHeader(it, ContentCardItemModel.SectionType.SEARCH_PUBLICATIONS) }
    }

    /**
     * The interests section is its LoadingItem carousel row plus its header.
     */
    fun removeInterestsSection() {
        removeSectionRows { isLoadingItem(it) || isInterestItem(it) }
    }

    /**
     * The books section is its EmptyStateItem carousel row plus its header.
     */
    fun removeBooksSection() {
        removeSectionRows { it.feedItem is SearchResultsArticlesView.EmptyStateItem || isBookItem(it) }
    }

    /**
     * Only the first totalCount rows are checked, backwards, with totalCount lowered for each
     * removal so the article rows still start at totalCount. The coerceAtMost keeps indexes valid
     * when totalCount exceeds data.size. For example, with totalCount 4 and the books rows at 2
     * and 3, row 3 is removed, then row 2, and totalCount becomes 2.
     */
    private fun removeSectionRows(matches: (ViewItem) -> Boolean) {
        for (i in (0 until totalCount.coerceAtMost(data.size)).reversed()) {
            if (matches(data[i])) {
                data.removeAt(i)
                totalCount--
                notifyItemRemoved(i)
            }
        }
        // The removal may leave sections or not; updateEmptyState only acts while some remain.
        updateEmptyState()
    }

    /** Once a section shows, the list is no longer empty: the loading placeholders go. */
    fun updateEmptyState() {
        // With no section rows, placeholders stay, and the list is not scrolled back by this path.
        if (totalCount > 0) {
            ignoreChanges = true
            refreshLoadingState()
            ignoreChanges = false
        }
    }

    /**
     * Choosing the order already in use returns early, so re-selecting the current spinner entry
     * does nothing.
     */
    fun onSortOrderSelected(sortOrder: APISortingKeys) {
        val viewModel = viewModelRef.get() ?: return
        val repository = viewModel.searchRepository
        if (repository.sortOrder == sortOrder) return
        repository.sortOrder = sortOrder
        // The articles of the old order go; the same query runs again in the new one.
        lastResult = null
        clearArticlesSection()
        // With no stored params, the rows are cleared and no search is run.
        repository.searchArticleParams?.let { repository.paramsRelay.onNext(it) }
    }

    /**
     * View types that section rows carry as their viewType. They map to holders in
     * onCreateViewHolder.
     */
    companion object {
        const val EMPTY_STATE_TYPE = 19
        const val LOADING_TYPE = 20
        const val FOOTER_TYPE = 21
        const val SEE_ALL_TYPE = 22
        const val HEADER_TYPE = 27
    }



    /**
     * The publications carousel row. While bound, it observes publicationsSearchLive. Success
     * results become HubItem.Newspaper items, and any other Resource state is ignored.
     */
    inner class NewspapersObserver(private val sectionView: NestedCarouselView) :
        ArticleViewHolder<SearchResultsArticlesView.SeeAllItem>(sectionView), Observer<Any?> {
        override fun onChanged(value: Any?) {
            if (value is Resource.Success<*>) {
                val publications = (value.data as PublicationsSearchResult?)
                    ?.newspapers?.data
                    ?.map { HubItemView.Publication(HubItem.Newspaper(it, true)) }.orEmpty()
                // The adapter is reused only if it is a PublicationGridBaseAdapter whose baseUrl
                // equals the current query; otherwise showPublications builds a new one.
                val existingAdapter: RecyclerView.Adapter<*>? = sectionView.itemsRecycler.adapter
                val query = viewModelRef.get()?.searchQuery.orEmpty()
                // Reuse the existing adapter while the base URL stays the same
                if (existingAdapter is PublicationGridBaseAdapter && existingAdapter.baseUrl == query) {
                    @Suppress("UNCHECKED_CAST")
                    (existingAdapter as PublicationGridBaseAdapter).submitList(publications)
                } else {
                    // The saved state key has no sectionKey suffix, so both lists read the same
                    // publications state.
                    sectionView.showPublications(
                        publications, query,
                        viewModelRef.get()?.savedStates?.get("publicationsCarousel"),
                        NewspaperFilter.Mode.All
                    )
                }
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.SeeAllItem,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            // Binding the row again adds this same observer again.
            viewModelRef.get()?.let { viewModel ->
                lifecycleOwnerRef.get()?.let { lifecycleOwner -> viewModel.publicationsSearchLive.observe(lifecycleOwner, this) }
            }
        }

        /**
         * Unbinding stops updates to the carousel while the holder waits in the pool.
         */
        override fun unbind() {
            viewModelRef.get()?.publicationsSearchLive?.removeObserver(this)
        }
    }

    /**
     * The books carousel row. It observes articlesSearchResults while bound and replaces the
     * adapter's items on each Success.
     */
    inner class BooksObserver(private val recycler: RecyclerView, private val booksAdapter: BooksAdapter, sectionView: View) :
        ArticleViewHolder<SearchResultsArticlesView.EmptyStateItem>(sectionView), Observer<Any?> {
        /**
         * The Success data is read as an Iterable of Book, and each book is wrapped in a
         * HubItem.SingleBook.
         */
        override fun onChanged(value: Any?) {
            if (value is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                booksAdapter.setItems((value.data as Iterable<Book>).map { HubItem.SingleBook(it) })
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.EmptyStateItem,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            // The observer is added only when both references are alive. The saved state is
            // restored either way, and a missing state is passed as null.
            val viewModel = viewModelRef.get()
            val lifecycleOwner = lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.articlesSearchResults.observe(lifecycleOwner, this)
            }
            // The key gets sectionKey, so the all-results list reads "booksCarousel" + "true".
            recycler.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("booksCarousel" + sectionKey))
        }

        /**
         * Clears the adapter-wide disposables, not just this carousel's.
         */
        override fun unbind() {
            viewModelRef.get()?.articlesSearchResults?.removeObserver(this)
            disposables.clear()
        }
    }

    /**
     * The interests carousel row. It observes publicationItemsState while bound.
     */
    inner class InterestsObserver(
        private val recycler: RecyclerView, private val interestsAdapter: InterestsAdapter, sectionView: View
    ) : ArticleViewHolder<SearchResultsArticlesView.LoadingItem>(sectionView), Observer<Any?> {
        /**
         * Null data submits an empty list, which empties the carousel.
         */
        override fun onChanged(value: Any?) {
            if (value is Resource.Success<*>) {
                @Suppress("UNCHECKED_CAST")
                interestsAdapter.submitItems((value.data as List<Category>?).orEmpty(), false, false) {}
            }
        }

        override fun bind(
            service: Service,
            model: SearchResultsArticlesView.LoadingItem,
            listener: ArticleListener,
            recycledViewPool: Odyssey?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            val viewModel = viewModelRef.get()
            val lifecycleOwner = lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.publicationItemsState.observe(lifecycleOwner, this)
            }
            // Restores the scroll position saved under "interestsCarousel" + sectionKey.
            recycler.layoutManager?.onRestoreInstanceState(viewModel?.savedStates?.get("interestsCarousel" + sectionKey))
        }

        override fun unbind() {
            viewModelRef.get()?.publicationItemsState?.removeObserver(this)
        }
    }

    /**
     * The sort-order row. The spinner and its entries are rebuilt on every bind.
     */
    inner class SortingViewHolder(private val sectionView: View) : ArticleViewHolder<SearchResultsArticlesView.HeaderItem>(sectionView) {

        override fun bind(
            service: Service, model: SearchResultsArticlesView.HeaderItem, listener: ArticleListener,
            recycledViewPool: Odyssey?, articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: ViewMode
        ) {
            viewModelRef.get()?.let { viewModel ->
                val filter = viewModel.searchRepository.sortOrder
                // Entry order defines the indexes: 0 is relevance and 1 is date.
                val entries = listOf(
                    SectionEntry(APISortingKeys.Relevance, sectionView.context.getString(R.string.most_relevant)),
                    SectionEntry(APISortingKeys.Date, sectionView.context.getString(R.string.most_recently_published))
                )
                // The IntRef is shared by the spinner adapter and the selection listener, so both
                // read the same selected index.
                val state = Ref.IntRef()
                state.element = entries.indexOfFirst { it.id == filter }
                // An order missing from the entries falls back to index 0, relevance.
                if (state.element < 0) {
                    state.element = 0
                }
                val adapter = SectionEntryAdapter(state, entries, itemView.context, R.layout.sorting_spinner_item)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                itemView.findViewById<Spinner>(R.id.publications_sorting_spinner).apply {
                    this.adapter = adapter
                    // The selection is applied before the listener is attached.
                    setSelection(state.element, false)
                    onItemSelectedListener = EntrySelectionListener(
                        adapter,
                        state,
                        this@SearchResultsArticlesAdapter
                    )
                }
            }
        }

        override fun unbind() {}
    }


    /**
     * Loads carousel images with Glide and turns a category click into opening the home feed
     * section and setting the analytics flag.
     */
    inner class CarouselImageLoader(private val group: ViewGroup) : BitmapLoaderHolder.Callback {

        override fun loadBitmap(url: String?, width: Int, onLoaded: (Bitmap) -> Unit) {
            // The width is fixed by the caller, and the height stays at the source size.
            Glide.with(group.context).asBitmap().load(url).into(BitmapTarget(onLoaded, width))
        }

        override fun onItemSelected(category: Category) {
            viewModelRef.get()?.openHomeFeedSection(category)
            AppComponent.current().analyticsTracker.setCategorySelected(true)
        }
    }

    /**
     * Passes each loaded bitmap to the callback; the target keeps no reference to it.
     */
    private class BitmapTarget(private val onLoaded: (Bitmap) -> Unit, width: Int) :
        CustomTarget<Bitmap>(width, Target.SIZE_ORIGINAL) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            onLoaded(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Asks for more interests items near the end of the carousel.
     */
    inner class LoadMoreScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val lastItemPosition = with(AppUtils) { recyclerView.countItemsAfterLastVisible() }
            // A negative count is skipped.
            if (lastItemPosition < 0) return
            // Every scroll event with fewer than 20 items past the last visible one asks again, so
            // the view model receives repeated calls.
            if (lastItemPosition < 20) {
                viewModelRef.get()?.loadPublicationItems()
            }
        }
    }

    /**
     * Handles clicks on books in the carousel.
     */
    inner class BookClickListener : BooksAdapter.Listener {
        override fun openBook(book: Book) {
            viewModelRef.get()?.let {
                // postValue hands the book over on the main thread, so this is safe to call from
                // any thread.
                it.selectedBook.postValue(book)
                AppComponent.current().analyticsTracker.setBookSelected(true)
            }
        }

        /**
         * Book paging is not wired: reaching the end of the carousel does nothing.
         */
        override fun onScrolledNearEnd(itemPosition: Int, totalItemCount: Int) {}
    }

}
