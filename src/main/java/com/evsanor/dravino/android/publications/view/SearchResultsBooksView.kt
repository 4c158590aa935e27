/*
 * Shows book search results in a grid and pages more of them in as the user scrolls. Results
 * arrive through onChanged as Resource states, which fill the BooksAdapter and set whether another
 * page may load. onScrolledNearEnd uses that flag and the view model's current state to start one
 * next-page request at a time. The view model, license controller and repository are held only
 * weakly, so every use checks them for null first. On detach the grid's scroll state goes into the
 * view model's savedStates under viewStateKey, the disposables are disposed and onClear runs once.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BookLicenseController
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.publications.adapter.BooksAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.view.LoadingStatusView
import app.di3.ServiceLocator
import ui.decoration.BottomSpacingDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import app.subscription2.ScreenObserver
import app.books.BookRepository
import app.common.Resource
import app.search.ErrorResultHandler
import app.search.SearchViewModel
import app.article.TaggedCallback
import app.publications.binding.BooksSpanSizeLookup

/**
 * onChanged casts itemsRecycler.adapter to BooksAdapter, so an adapter of that type must be
 * attached before the first state arrives.
 */
class SearchResultsBooksView: FrameLayout, Observer<Resource<List<@JvmSuppressWildcards Book>>?>, BooksAdapter.Listener {

    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    /**
     * It is disposed on detach, and RxJava disposes anything added to a disposed
     * CompositeDisposable at once, so reattaching the view does not make it usable again.
     */
    @JvmField val compositeDisposable = CompositeDisposable()

    val verticalItemSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * This starts from the resource value and is replaced by setRecyclerHorizontalPaddings;
     * updatePadding subtracts it from the right padding.
     */
    @JvmField var horizontalItemSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    /**
     * -1 means no padding was set, and updatePadding uses the publications_edge_padding dimension
     * for any value that is not above zero, 0 included.
     */
    private var horizontalPadding: Int = -1

    @JvmField var viewModelRef: WeakReference<SearchViewModel> = WeakReference(null)
    @JvmField var licenseControllerRef: WeakReference<BookLicenseController?>? = null
    @JvmField var booksRepositoryRef: WeakReference<BookRepository?>? = null

    @JvmField val viewStateKey = "booksTab"

    @JvmField val searchResults = ScreenObserver(this, context)

    /**
     * This starts true, follows canLoadMore on Success and becomes false on Error or any other
     * state.
     */
    private var hasMoreResults = true

    var onClear: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.run {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // All existing decorations are removed, so the grid ends up with exactly the one
            // bottom-spacing decoration added below.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columnCount = resources.getInteger(R.integer.publications_column_count)
            itemsRecycler.layoutManager = GridLayoutManager(context, columnCount).apply {
                orientation = RecyclerView.VERTICAL
                spanSizeLookup = BooksSpanSizeLookup(this@SearchResultsBooksView, columnCount)
            }
            itemsRecycler.addItemDecoration(BottomSpacingDecoration(verticalItemSpacing).apply {
                excludedClasses = listOf(ServiceSelectionFrameLayout::class.java)
            })

            // At construction horizontalPadding is still -1, so this applies the resource edge
            // padding.
            updatePadding()
        }
    }

    /**
     * The view model is not set here; until viewModelRef is assigned, paging and openBook do
     * nothing.
     */
    constructor(context: Context, openBookHelper: BookLicenseController, booksRepository: BookRepository) : this(context, null) {
        this.licenseControllerRef = WeakReference(openBookHelper)
        this.booksRepositoryRef = WeakReference(booksRepository)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with(viewModelRef.get()) {
            // The scroll state is saved before anything is disposed, and only while the view model
            // is still reachable.
            this?.savedStates?.set(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        compositeDisposable.dispose()
        onClear?.invoke()
        // The callback is cleared after running, so a second detach does not run it again.
        onClear = null
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setRecyclerHorizontalPaddings(padding: Int, interval: Int) {
        horizontalPadding = padding
        horizontalItemSpacing = interval
        updatePadding()
    }

    private fun updatePadding() {
        val padding = if (horizontalPadding > 0) horizontalPadding else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        // The right padding is the edge padding less the item spacing: with padding 16 and spacing
        // 8, the left side is 16 and the right side is 8.
        itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - horizontalItemSpacing, itemsRecycler.paddingBottom)
    }

    override fun onScrolledNearEnd(itemPosition: Int, totalItemCount: Int) {
        viewModelRef.get()?.run {
            // Integer division sets the threshold: with page size 20 and 40 items, the next page
            // is requested once position 31 is reached; a page size of 21 also gives a margin of
            // 10.
            if (itemPosition > totalItemCount - (bookSearchPageSize / 2)
                    && hasMoreResults
                    && articlesSearchResults.value !is Resource.Loading<*>) {
                // The current list is captured before the state is replaced, so
                // TaggedCallback can add the new page to it.
                val oldResults = articlesSearchResults.value!!.data
                // The state is replaced before the request starts, and the Loading check above
                // keeps later scroll events from starting a second request.
                articlesSearchResults.value = Resource.update(articlesSearchResults.value, null, true, 1, null)
                // The repository and the disposables both belong to the view model, not to
                // booksRepositoryRef or this view's compositeDisposable, so detaching this view
                // does not cancel the request. retry(3) resubscribes up to three times, four
                // attempts in all, before ErrorResultHandler receives the error.
                disposables.add(booksRepository.searchBooks(bookQuery, bookSearchPageSize, pendingQuery)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry(3)
                        .subscribe(TaggedCallback(oldResults, this@run),
                                ErrorResultHandler(this@run, 2)))
            }
        }
    }

    override fun openBook(book: Book) {
        // If the view model is gone, the tap is ignored and the search-expanded preference is left
        // as it was.
        viewModelRef.get()?.let {
            it.selectedBook.value = book
            ServiceLocator.getInstance().preferences().setSearchExpanded(false)
        }
    }

    override fun onChanged(searchResults: Resource<List<@JvmSuppressWildcards Book>>?) {
        // A null state is ignored entirely.
        searchResults?.also {
            val adapter = itemsRecycler.adapter as BooksAdapter

            when (it) {
                is Resource.Success -> {
                    // Each book is wrapped in a HubItem.SingleBook, and the list replaces the
                    // adapter's items rather than being added to them.
                    adapter.setItems(it.data.map { book -> HubItem.SingleBook(book) })
                    hasMoreResults = it.canLoadMore
                }
                is Resource.Loading<*> -> {
                    // Loading clears the grid only when it carries no data, so items already shown
                    // stay visible while a further page loads.
                    if (it.data.isNullOrEmpty()) {
                        adapter.setItems(null)
                    }
                }
                is Resource.Error -> {
                    hasMoreResults = false
                    adapter.setItems(null)
                    adapter.notifyDataSetChanged()
                }
                else -> hasMoreResults = false
            }
        }
    }

    companion object {
        /** The id of the results list, whose scroll state the view keeps. */
        @JvmField
        val ITEMS_SCROLL_ID = R.id.search_results_publications_items_view
    }
}
