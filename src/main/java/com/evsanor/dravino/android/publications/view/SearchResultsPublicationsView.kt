/*
 * Shows publication search results in a grid and acts as an Observer of Resource search states.
 * The constructor inflates the layout and sets up a GridLayoutManager with a column count from
 * resources, a span lookup and a bottom spacing decoration, then applies horizontal padding.
 * onChanged turns a successful PublicationsSearchResult into hub item views for the adapter, which
 * must already be set on itemsRecycler. A Loading state that is not a further page clears the
 * list. On detach the grid's scroll state is stored in the host's savedStates under stateKey, the
 * subscription is cleared and onClear runs once.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.CompositeDisposable

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.CatalogItem
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import com.evsanor.dravino.android.view.LoadingStatusView

import app.common.Resource
import app.hub.adapters.SearchPublicationsAdapter
import app.publications.binding.SearchResultsSpanSizeLookup
import app.search.SearchViewModel
import app.subscription2.ScreenObserver
import ui.decoration.BottomSpacingDecoration

import java.lang.ref.WeakReference

class SearchResultsPublicationsView(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs), Observer<Resource<*>> {

    @JvmField val subscription = CompositeDisposable()

    @JvmField var horizontalItemSpacing: Int
    /**
     * -1 marks the padding as unset, so updatePadding uses the edge padding dimension until
     * setRecyclerHorizontalPaddings supplies a positive value.
     */
    private var horizontalPadding: Int = -1

    val verticalItemSpacing: Int

    var loadingStatusView: LoadingStatusView
    @JvmField var itemsRecycler: RecyclerView

    /**
     * Publications already known to this view: equal items are removed from each result page and
     * placed right after the sorting header instead.
     */
    private val publications = mutableListOf<CatalogItem>()

    @JvmField val searchResultsObserver: Observer<Any?>

    /**
     * Starts empty, and while it stays empty nothing is saved on detach; the weak reference does
     * not keep the view model alive.
     */
    @JvmField var hostFragmentRef: WeakReference<SearchViewModel> = WeakReference(null)
    @JvmField val stateKey = "publicationsTab"

    var onClear: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.search_results_publications_view, this)

        loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
        itemsRecycler = findViewById(R.id.search_results_publications_items_view)

        // Drops any decorations that came with the inflated layout, so only the bottom spacing
        // added below applies.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        val gridColumns = resources.getInteger(R.integer.publications_column_count)
        val layoutManager = GridLayoutManager(context, gridColumns)
        layoutManager.orientation = RecyclerView.VERTICAL
        layoutManager.spanSizeLookup = SearchResultsSpanSizeLookup(this, gridColumns)

        itemsRecycler.layoutManager = layoutManager
        itemsRecycler.addItemDecoration(BottomSpacingDecoration(verticalItemSpacing).apply {
            excludedClasses = mutableListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
        })

        updatePadding()

        searchResultsObserver = ScreenObserver(this, context)
    }

    fun updatePadding() {
        // Falls back to the default edge padding while no positive padding was set
        val horizontalPadding =
                if (horizontalPadding > 0) horizontalPadding
                else resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        // The right padding is reduced by the item gap while top and bottom stay as they are; for
        // example, edge 32 and gap 8 give left 32 and right 24.
        itemsRecycler.setPadding(horizontalPadding, itemsRecycler.paddingTop, horizontalPadding - horizontalItemSpacing,
                itemsRecycler.paddingBottom)
    }

    override fun onChanged(value: Resource<*>?) {
        if (value != null) {
            // The adapter must already be a SearchPublicationsAdapter when results arrive, or this
            // cast throws.
            val adapter = itemsRecycler.adapter as SearchPublicationsAdapter
            when (value) {
                is Resource.Success<*> -> {
                    val searchResults = value.data as PublicationsSearchResult
                    // When the result has no newspaper data, this stays null and submitList below
                    // receives null, which empties the adapter.
                    val searchPublications =
                            searchResults.newspapers.data?.filter { !publications.contains(it) }
                    val searchResultsPublications = searchPublications?.map {
                        HubItemView.Publication(HubItem.Newspaper(it, isInFavorite = false))
                    }?.toMutableList<HubItemView<*>>()

                    val publicationsViews = publications.map {
                        HubItemView.Publication(HubItem.Newspaper(it, isInFavorite = false))
                    }.toList()

                    // A sorting header leads the results, the known publications follow right after it
                    searchResultsPublications?.takeIf { it.size > 0 }?.run {
                        // The header goes first unless the list already ends with a Sorting item;
                        // for example, results [A, B] with known [K] become [Sorting, K, A, B].
                        if (lastOrNull() !is HubItemView.Sorting) {
                            add(0, HubItemView.Sorting())
                        }
                    }

                    searchResultsPublications?.apply {
                        takeUnless { publicationsViews.isEmpty() }?.run {
                            addAll(1, publicationsViews)
                        }
                    }

                    adapter.submitList(searchResultsPublications)
                    // The footer stays visible only while the result reports that more pages can
                    // be loaded.
                    adapter.setFooterVisible(value.canLoadMore)
                }
                is Resource.Loading<*> -> if (!value.loadingMore) {
                    // A new search clears the old results before any new ones arrive; loading a
                    // further page keeps them.
                    adapter.submitList(null)
                    adapter.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hostFragmentRef.get()?.apply {
            // If the host has no savedStates map, the scroll state is not kept.
            savedStates?.put(stateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        subscription.clear()
        onClear?.invoke()
        // Cleared after the call, so each assigned callback runs at most once.
        onClear = null
    }

    /**
     * Only the bottom padding changes; updatePadding later keeps it because it reads paddingBottom
     * back.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemGap: Int) {
        horizontalPadding = edgePadding
        horizontalItemSpacing = itemGap
        // Edge padding and item gap are stored before updatePadding so the right side uses the new
        // gap.
        updatePadding()
    }

    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
