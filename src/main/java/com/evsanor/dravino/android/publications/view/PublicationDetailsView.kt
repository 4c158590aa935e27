/*
 * Lays out newspaper publications in a vertical grid whose cell size comes from the measured
 * width, backed either by a paged adapter fed from the view model's search results or by a plain
 * adapter given the list once. showNewspapers decides whether a rebuild is needed and posts it to
 * the main thread, where onClear runs for the previous setup, the adapter is created, and any
 * scroll queued by scrollToDate in afterLayoutAction runs. viewPool collects the adapters'
 * subscriptions and is cleared, along with onClear, on detach. The padding setters change the
 * recycler's padding in place.
 */
package com.evsanor.dravino.android.publications.view

import adapters.PagedPublicationsAdapter
import app.hub.adapters.PublicationGridBaseAdapter as PublicationAdapter
import app.hub.adapters.PublicationDetailsAdapter as PublicationsAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ixnotor.SearchResultsObserver
import app.publications.binding.DetailsObserverRemover
import app.publications.binding.InterestsSpanSizeLookup
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.publications.model.toHubItemViewPublications
import ui.decoration.BottomSpacingDecoration
import grid.GridColumnCalculator
import threading.MainThreadHandler
import app.search.PublicationDetailsViewModel
import java.util.Date

class PublicationDetailsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var itemsRecycler: RecyclerView

    private val viewPool = CompositeDisposable()

    private var paged = false

    var onClear: (() -> Unit)? = null

    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

    var horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    private var edgePadding = -1

    private var afterLayoutAction: (() -> Unit)? = null

    init {
        if (LayoutInflater.from(context).inflate(R.layout.publications_list_view, this) != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)

            // Drops any decorations the inflated layout brings, so only the bottom spacing added
            // below applies.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val integer = resources.getInteger(R.integer.publications_column_count)
            itemsRecycler.layoutManager = GridLayoutManager(context, integer).apply {
                orientation = RecyclerView.VERTICAL
                spanSizeLookup = InterestsSpanSizeLookup(
                        this@PublicationDetailsView,
                        integer
                )
            }
            itemsRecycler.addItemDecoration(
                    BottomSpacingDecoration(verticalItemSpacing).apply {
                        excludedClasses = arrayListOf(ServiceSelectionFrameLayout::class.java)
                    }
            )
            applyEdgePadding()
        }
    }

    fun showNewspapers(
            newspapers: List<HubItem.Newspaper>,
            lifecycleOwner: LifecycleOwner,
            viewModel: PublicationDetailsViewModel,
            paged: Boolean,
            autoDownloadEnabled: Boolean = false,
            replaceTitleWithDate: Boolean = true,
            showPrice: Boolean = false
    ) {
        // Rebuilds unless a PublicationAdapter is already attached and the paged mode equals the
        // stored one; setPaged changes that stored mode without rebuilding.
        val needRebuild = !(itemsRecycler.adapter is PublicationAdapter && this.paged == paged)
        this.paged = paged

        if (needRebuild) {
            // The rebuild runs later on the main thread and reads measuredWidth and the recycler
            // padding at that time, not at call time.
            MainThreadHandler.post(this) {
                onClear?.invoke()
                onClear = null

                val integer = resources.getInteger(R.integer.publications_column_count)
                val itemWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                val cellWidth = GridColumnCalculator.calculate(horizontalItemSpacing, integer, itemWidth, integer)
                // Height is width times 1.29, truncated: a 200 px cell is 258 px tall.
                val cellHeight = (cellWidth * 1.29f).toInt()

                if (this@PublicationDetailsView.paged) {
                    val adapter = PagedPublicationsAdapter(
                            Point(cellWidth, cellHeight),
                            false,
                            viewPool,
                            lifecycleOwner,
                            viewModel,
                            autoDownloadEnabled
                    ).apply {
                        this.paged = true
                    }

                    itemsRecycler.adapter = adapter
                    // Paged results arrive through the view model's LiveData, bound to
                    // lifecycleOwner; onClear is set right after, so the next rebuild or detach
                    // invokes DetailsObserverRemover.
                    viewModel.searchResultsLiveData.observe(lifecycleOwner, SearchResultsObserver(this@PublicationDetailsView, viewModel))

                    onClear = DetailsObserverRemover(this@PublicationDetailsView, lifecycleOwner, viewModel)
                } else {
                    itemsRecycler.adapter = PublicationsAdapter(
                            Point(cellWidth, cellHeight),
                            false,
                            viewPool,
                            lifecycleOwner,
                            viewModel,
                            autoDownloadEnabled,
                            NewspaperFilter.Mode.All,
                            replaceTitleWithDate,
                            showPrice
                    )

                    val publications = newspapers.toHubItemViewPublications()
                    (itemsRecycler.adapter as PublicationAdapter).submitList(publications)
                }

                // Runs a scroll queued by scrollToDate once the new adapter is in place, then
                // clears it so it runs only once.
                afterLayoutAction?.invoke()
                afterLayoutAction = null
            }
        }
    }

    fun scrollToDate(date: Date) {
        val publicationsAdapter = itemsRecycler.adapter

        // Only the paged adapter's items are searched; with any other adapter, or none, the scroll
        // is queued and retried after the next rebuild, queuing itself again if that rebuild is
        // not paged either.
        if (publicationsAdapter is PagedPublicationsAdapter) {
            val items = publicationsAdapter.state.items

            // Dates are compared with Date.equals, so only an exact millisecond match triggers a scroll,
            // once per matching index.
            items?.forEachIndexed { index, hubItemView ->
                (hubItemView as? HubItemView.Publication)?.let { publication ->
                    val newspaper = publication.firstItem() as HubItem.Newspaper
                    // The first item of each publication is cast to HubItem.Newspaper, so another
                    // item type there throws ClassCastException.
                    if (newspaper.newspaper.issueDate == date) {
                        itemsRecycler.scrollToPosition(index)
                    }
                }
            }

        } else {
            afterLayoutAction = {
                scrollToDate(date)
            }
        }
    }

    private fun applyEdgePadding() {
        // edgePadding starts at -1, so the dimension resource is used until
        // setRecyclerHorizontalPaddings passes a positive value; the right padding is edge minus
        // item spacing, so edge 32 and spacing 16 give 32 left and 16 right.
        val edge = if (edgePadding <= 0) resources.getDimensionPixelOffset(R.dimen.publications_edge_padding) else edgePadding
        itemsRecycler.setPadding(edge, itemsRecycler.paddingTop, edge - horizontalItemSpacing, itemsRecycler.paddingBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing disposes the subscriptions the adapters were given but keeps the container
        // usable; onClear then runs once and is dropped.
        viewPool.clear()

        onClear?.invoke()
        onClear = null
    }

    /**
     * Only stores the mode; setPaged(true) followed by showNewspapers(paged = true) over an
     * attached PublicationAdapter does not rebuild.
     */
    fun setPaged(paged: Boolean) {
        this.paged = paged
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemsPadding: Int) {
        this.edgePadding = edgePadding
        horizontalItemSpacing = itemsPadding
        applyEdgePadding()
    }

    /**
     * Only the top padding changes; left, right and bottom stay as they are, and setBottomOffset
     * likewise touches only the bottom.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, offset)
    }
}
