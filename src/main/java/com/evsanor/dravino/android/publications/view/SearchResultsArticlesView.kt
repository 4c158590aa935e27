/*
 * Shows article search results in a grid inside a FrameLayout that is themed with a dark home feed
 * style, and serves as the article action listener for its own adapter. bindViewModel has to run
 * before the view is used. It keeps weak references to the view model, lifecycle owner and section
 * listener, then builds the adapter and grid, restores the saved scroll state, registers LiveData
 * observers and prepares onClear. When the view is detached it releases the visible holders, saves
 * the scroll state and runs onClear once. Clicks go to the navigator, the section listener or an
 * ArticleActions renderer, and many callbacks do nothing.
 */
package com.evsanor.dravino.android.publications.view

import app.seltanix.ui.ArticleActionListener
import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.model.Article
import app.article.model.Article2 as ArticleFolder
import app.publications.binding.SearchResultsActionListener
import app.publications.binding.SearchResultsItemsObserver
import app.publications.binding.SearchResultsObserver
import app.catalog3.Category
import app.catalog3.FilterFactory
import com.bluelinelabs.conductor.Router
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter.PublicationsSection
import com.evsanor.dravino.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.dravino.android.reading.seltanix.ArticleActions
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection
import app.feed.viewholder.ArticleViewHolder as FlowItemViewHolder
import comments.Comment
import comments.CommentsTarget
import ui.decoration.GridSpacingDecoration
import di.AppComponent
import app.dravino.dispatch.ServiceProvider
import app.dravino.dispatch.TaskRunnable
import items.ContentCardItemModel.SectionType
import items.FeedItem
import app.hub.adapters.SearchArticlesDataSource
import app.hub.adapters.SectionSelectListener
import java.lang.ref.WeakReference
import java.util.Date
import layout.ArticleLayoutManager
import app.navigation.NavigationHost
import navigation.Navigator
import opinion.Opinion
import screen.ScreenTracker
import app.search.SearchViewModel
import translation.TranslationOptions
import app.ui.UiUtils

class SearchResultsArticlesView(private val activity: NavigationHost) : FrameLayout(createDarkThemeContext(activity as Context)), ArticleActionListener {
    /**
     * The key joins "articlesTab" with the flag, giving "articlesTabtrue" or "articlesTabfalse",
     * so the all-results mode and the normal mode keep separate scroll states in the view model.
     */
    private val viewStateKey: String
        get() = "articlesTab" + showingAllResults
    lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView
    /**
     * Stays null until bindViewModel runs, so any reader of articlesAdapter has to handle null.
     */
    @JvmField var adapter: SearchResultsArticlesAdapter? = null
    val articlesAdapter: SearchResultsArticlesAdapter?
        get() = adapter
    /**
     * Set by bindViewModel, then run and set back to null in onDetachedFromWindow so the cleanup
     * happens only once per binding.
     */
    var onClear: (() -> Unit)? = null
    /**
     * Read by bindViewModel to choose the adapter mode, the loading LiveData and the state key,
     * and read again when onClear runs, so it must keep its bind-time value or onClear removes the
     * observer from the other LiveData.
     */
    var showingAllResults: Boolean = false
    private var seltaNixRenderer: ArticleActions? = null
    var currentRouter: Router? = null
    /**
     * These references do not keep their targets alive, so every use goes through get() and skips
     * the work when the target has already been collected.
     */
    var viewModelRef: WeakReference<SearchViewModel?> = WeakReference(null)
    private  var lifecycleOwnerRef: WeakReference<LifecycleOwner?> = WeakReference(null)
    private  var searchListenerRef: WeakReference<SectionSelectListener?> = WeakReference(null)

    init {
        // Inflates straight into this view; both lateinit children have to exist in the layout, or
        // findViewById leaves them unset and later access throws.
        LayoutInflater.from(createDarkThemeContext(context)).inflate(R.layout.search_results_articles_view, this)?.apply {
            loadingStatusView = findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_articles_items_view)
        }

        // Lets child views draw into this view's padding area.
        clipToPadding = false
    }

    fun bindViewModel(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel, searchPagerSeeAllListener: SectionSelectListener) {
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(lifecycleOwner)
        searchListenerRef = WeakReference(searchPagerSeeAllListener)

        val themedContext = createDarkThemeContext(context)
        val layoutManager = ArticleLayoutManager(themedContext, 0, 0)
        // Registers SearchResultsItemsObserver on the adapter so the recycler and this view are
        // told about item changes.
        adapter = SearchResultsArticlesAdapter(layoutManager, this, viewModel, lifecycleOwner, showingAllResults).apply {
            this@SearchResultsArticlesView.itemsRecycler.let { recyclerView ->
                registerAdapterDataObserver(SearchResultsItemsObserver(recyclerView, this@SearchResultsArticlesView))
            }
        }

        val isLargerScreen = UiUtils.isLargeScreen()

        // The column count comes from an integer resource, and the decoration uses it only on
        // large screens; otherwise the spacing is set for a single column.
        val ta = TypedValue()
        context.resources.getValue(R.integer.rss_column_count, ta, true)
        var spanCount = 1

        if (isLargerScreen) {
            spanCount = ta.data
        }
        val count = itemsRecycler.itemDecorationCount
        for (i in 0 until count) {
            itemsRecycler.removeItemDecorationAt(i)
        }
        itemsRecycler.addItemDecoration(GridSpacingDecoration(spanCount, 0))
        // The grid always gets the resource column count, and the span size lookup, which is given
        // isLargerScreen, decides how many columns each item spans.
        val gridLayoutManager = GridLayoutManager(context, ta.data)

        gridLayoutManager.spanSizeLookup = ScreenTracker.createSpanSizeLookup(isLargerScreen, adapter!!, ta.data)

        itemsRecycler.layoutManager = gridLayoutManager
        // Restores the state that onDetachedFromWindow saved under the same key; the value is null
        // when nothing was saved or the view model is gone.
        val state = viewModelRef.get()?.savedStates?.get(viewStateKey)
        gridLayoutManager.onRestoreInstanceState(state)

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical scrolling counts: any nonzero dy sets the view model's loadingFlag
                // to showingAllResults.
                if (dy != 0) {
                    viewModelRef.get()?.loadingFlag?.value = showingAllResults
                }
            }
        }

        itemsRecycler.addOnScrollListener(scrollListener)
        // The listener is taken off during the jump to the top so that the scroll made in code
        // does not set loadingFlag; no jump happens when the first item is already fully visible.
        adapter?.scrollStateResetter = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }

        itemsRecycler.adapter = adapter

        // Both observers are held in locals so that onClear can remove these exact instances
        // later.
        val selectedItemObserver = SearchResultsObserver(this, 0)
        viewModel.homeFeedSelection.observe(lifecycleOwner, selectedItemObserver)

        val statusObserver = SearchResultsObserver(this, 1)

        // The all-results mode follows booksLoadingState, and the normal mode follows
        // publicationsLoadingState.
        if (showingAllResults) {
            viewModel.booksLoadingState.observe(lifecycleOwner, statusObserver)
        } else {
            viewModel.publicationsLoadingState.observe(lifecycleOwner, statusObserver)
        }

        // The renderer handles the options, menu, comments and share actions below; each of those
        // calls does nothing while it is null, before binding or after release.
        seltaNixRenderer = ArticleActions(context).apply {
            service = ServiceProvider.get()
        }
        seltaNixRenderer?.listener = SearchResultsActionListener(this)

        loadingStatusView.button.setOnClickListener(com.appboy.ui.inappmessage.views.a_2(this@SearchResultsArticlesView))
        // Releases the adapter and renderer, then removes both observers; a view model that has
        // already been collected is skipped.
        onClear = {
            adapter?.release()
            seltaNixRenderer?.release()
            viewModelRef.get()?.homeFeedSelection?.removeObserver(selectedItemObserver)
            if (showingAllResults) {
                viewModelRef.get()?.booksLoadingState?.removeObserver(statusObserver)
            } else {
                viewModelRef.get()?.publicationsLoadingState?.removeObserver(statusObserver)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Every child's view holder is cast to FlowItemViewHolder, so a holder of another type
        // would throw ClassCastException here.
        adapter?.let { adapter  ->
            val recyclerView = itemsRecycler
            for (i in 0 until recyclerView.childCount) {
                adapter.releaseHolder(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as FlowItemViewHolder<*>)
            }
        }

        // The scroll state is saved before onClear releases the adapter, and it is restored on the
        // next bindViewModel.
        viewModelRef.get()?.savedStates?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }

    /**
     * The reader gets a SearchArticlesDataSource built on the same weak references, and the
     * dismiss callback is a TaskRunnable wrapping this view; the search scope is tracked after
     * that.
     */
    fun openArticle(article: Article?, folder: ArticleFolder?, lang: TranslationOptions.Language?) {
        AppComponent.current().navigator.openReader(
            router = activity.getCurrentRouter(),
            home = article,
            article = folder,
            articleLoader = SearchArticlesDataSource(ServiceProvider.get(), lifecycleOwnerRef, viewModelRef),
            category = null,
            lang = lang,
            mode = null,
            onDismiss = TaskRunnable(this@SearchResultsArticlesView)
        )
        AppComponent.current().analyticsTracker.trackSearchScope(showingAllResults)
    }

    /** A section picked in the interests carousel opens as a home feed section. */
    fun setSection(section: HomeFeedSection) {
        // Uses currentRouter when it is set and falls back to the root router.
        AppComponent.current().navigator.openHomeFeedSection(currentRouter ?: activity.getRootRouter(), section)
    }

    /**
     * Maps the search section types to PublicationsSection values for the listener; any other
     * type, or a collected listener, leads to nothing.
     */
    override fun onArticleDetailsClick(type: SectionType, article: View, sessionId: String?, callback: String?, feedPosition: Date?) {
        when(type) {
            SectionType.SEARCH_PUBLICATIONS -> searchListenerRef.get()?.onSectionSelected(PublicationsSection.Publications)
            SectionType.SEARCH_STORIES -> searchListenerRef.get()?.onSectionSelected(PublicationsSection.Articles)
            SectionType.SEARCH_INTERESTS -> searchListenerRef.get()?.onSectionSelected(PublicationsSection.Interests)
            SectionType.SEARCH_BOOKS -> searchListenerRef.get()?.onSectionSelected(PublicationsSection.Books)
            else -> Unit
        }
    }

    /**
     * Both this and onArticleMenuClick call onArticleClicked with the same arguments except the
     * last flag, which is true for options and false for the menu.
     */
    override fun onArticleOptionsClick(article: Article?, view: View?) {
        seltaNixRenderer?.onArticleClicked(article, 0, 0, view, false, true)
    }

    override fun onArticleMenuClick(article: Article?, view: View?) {
        seltaNixRenderer?.onArticleClicked(article, 0, 0, view, false, false)
    }

    override fun onArticleMenuRequested(type: SectionType?, article: View) = Unit

    override fun onBackClick() {
        AppComponent.current().navigator.openIssuesList(activity.getCurrentRouter(), false, false, null)
    }

    override fun onSettingsClick() = Unit

    override fun onNewspaperClicked(newspaper: NewspaperInfo?, fromMyNewspapers: Boolean) = Unit

    override fun onArticleClick(article: Article?) {
        AppComponent.current().navigator.openArticleController(currentRouter ?: activity.getRootRouter(), article)
    }

    override fun onSectionClick(section: HomeFeedSection?) {
        // Types 4 and any unlisted type do nothing, and type 6 opens the section. For type 7, an
        // id with no "_" throws IndexOutOfBoundsException, a non-numeric second part throws
        // NumberFormatException, and a missing active service throws NullPointerException.
        when (section?.type) {
            4 -> Unit
            7 -> {
                // The id is split and parsed, but the results are not used any further
                val parts = section!!.id.split("_".toRegex()).toTypedArray()
                AppComponent.current().serviceManager().activeService!!
                parts[1].toLong()
                ArrayList<Any>()
                ArrayList<Any>()
                ArrayList<Any>()
            }
            6 -> AppComponent.current().navigator.openHomeFeedSection(currentRouter
                    ?: activity.getRootRouter(), section)
            else -> Unit
        }
    }

    fun onTermSelected(searchTerm: String?) = Unit

    /**
     * Passes the filter on to onTermSelected, which does nothing.
     */
    override fun onFilterChanged(filter: String?) = onTermSelected(filter)

    override fun onPageSelected(category: Category) = onCategorySelected(category)

    fun onCategorySelected(category: Category) {
        // Builds a filter sorted by rate; scoped is true when any of query, region or category is
        // set. For example, a category-only filter gives scoped true, so the last argument is
        // false.
        val filter = FilterFactory.createFilter(category, NewspaperFilter.SortType.Rate)
        val scoped = (filter.query != null || filter.region != null || filter.category != null)
        // Falls back to the child router found from the context instead of the root router used
        // elsewhere.
        val router = currentRouter  ?: Navigator.ContextRouters.findChildRouter(context)
        AppComponent.current().navigator.openCatalogFilter(router, filter, scoped, !scoped)
    }

    override fun onArticleBookmarkToggle(article: Article?, folder: ArticleFolder?) {
        // A bookmark toggle opens the article in the reader with no language.
        openArticle(article, folder, null)
    }

    override fun onFlowDismissed() = Unit

    override fun openArticleInfo(articleInfo: Article?, commentsTarget: Comment?) = Unit

    override fun showItemMenu(commentsTarget: CommentsTarget?, currentItemView: View?) {
        seltaNixRenderer?.openCommentsThread(commentsTarget, currentItemView, 0, 0)
    }

    override fun onRefresh() = Unit

    override fun onAuthorClick(channelId: String?) = Unit

    override fun onCommentsClick(article: Article?, commentId: String?) = Unit

    override fun onIssueMenuClick(model: qi.IssueMenuModel?, anchor: View?) = Unit

    override fun onArticleShare(article: Article?, folderId: String?) {
        // The created controller is stored as the renderer's lastController and then cast to
        // ArticleDetailsDialog, which throws if createController returns any other type.
        seltaNixRenderer?.let { renderer ->
            val dialog = renderer.createController(article, null)
            renderer.lastController = dialog
            (dialog as ArticleDetailsDialog).share(article, folderId)
        }
    }

    override fun setLastArticleDisplayed(bottomPosition: FlowBlockListView?, article: Article?) = Unit

    override fun onCollectionsLoaded(uri: String?, collections: List<Collection?>?, newsStreamCollection: Collection?) = Unit

    override fun onArticleOpened(article: Article?) = Unit

    override fun onLoadingChanged(isLoading: Boolean) = Unit

    override fun onCollectionChanged(feedbackStatus: Opinion?) = Unit

    override fun onQueryChanged(query: String?) = Unit

    override fun onEmptyStateClick() = Unit

    override fun onLoadMore() = Unit

    override fun onRetryLoad() = Unit

    companion object {
        const val defaultOffset = 0
        /**
         * The same theme wrapper is used for the superclass context and for inflation, so the
         * layout is inflated with the dark home feed theme.
         */
        private fun createDarkThemeContext(context: Context) = ContextThemeWrapper(context, R.style.Theme_Dravino_DarkHomefeed)
    }

    /**
     * Each nested item returns a fixed view type (19, 21, 27, 20 and 22 in order), has a null key
     * and uses its hash code as its item id, so separate instances normally get different ids.
     */
    class EmptyStateItem : FeedItem() {
        fun viewType() = 19

        override fun getType() = viewType()

        fun key() : String? = null

        fun getItemId() = hashCode().toLong()
    }

    class FooterItem : FeedItem() {
        fun viewType() = 21

        override fun getType() = viewType()

        fun key() : String? = null

        fun getItemId() = hashCode().toLong()
    }

    class HeaderItem : FeedItem() {
        fun viewType() = 27

        override fun getType() = viewType()

        fun key() : String? = null

        fun getItemId() = hashCode().toLong()
    }

    class LoadingItem : FeedItem() {
        fun viewType() = 20

        override fun getType() = viewType()

        fun key() : String? = null

        fun getItemId() = hashCode().toLong()
    }

    class SeeAllItem : FeedItem() {
        fun viewType() = 22

        override fun getType() = viewType()

        fun key() : String? = null

        fun getItemId() = hashCode().toLong()
    }
}
