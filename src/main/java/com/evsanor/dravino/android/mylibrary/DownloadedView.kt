/*
 * Shows the library's downloaded publications in a RecyclerView that switches between a grid and a
 * list. The constructor inflates the layout and reads the grid column count from resources. bind
 * applies the mode, derives the cover size from the display width and stores it on
 * MyLibraryViewModel, installs an ItemAdapter and starts two reactive streams. One stream zips the
 * service name with the view model's items on the io scheduler and hands the result to
 * LibraryEventHandler. The other delivers itemsSubject updates on the main thread to
 * TaggedCallback, while the adapter shows placeholder cells until its items are set.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import com.evsanor.dravino.android.localstore.LibraryViewMode
import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryListItemView
import com.evsanor.dravino.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.bookdetails.DispatchCallback
import ui.decoration.BottomSpacingDecoration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import app.article.TaggedCallback
import app.mylibrary.LibraryEventHandler
import app.mylibrary.LibraryTransformer
import app.mylibrary.MyLibraryViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import app.common.PublicationInfo
import app.common.SmartSettings
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.callback.ServiceProvider
import app.publication.tasks.ServiceHolder
import io.reactivex.Single
import app.ui.UiUtils
import io.reactivex.schedulers.Schedulers

class DownloadedView : FrameLayout {
    @JvmField
    var placeholderView: View? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Holds 0 until the constructor reads the integer resource; the grid layout managers and the
     * cover width in bind divide the screen by it.
     */
    private var columnCount = DEFAULT_VALUE

    @JvmField
    var libraryStore: Disposable? = null

    /**
     * The parent argument is not used; this delegates to the attribute constructor with no
     * attributes.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null as AttributeSet?)

    /**
     * The column count is read before the GridLayoutManager is built, because the manager takes
     * its span count at creation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        context.resources.run {
            val value = TypedValue()
            // The resource is resolved into a TypedValue, and its raw data field is used as the
            // count.
            getValue(R.integer.download_expanded_view_cols, value, true)

            this@DownloadedView.columnCount = value.data
        }

        val layoutManger = GridLayoutManager(context, columnCount)

        this.placeholderView = this.findViewById(R.id.downloads_placeholder)

        this.recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.also {
            recyclerView ->

            recyclerView.layoutManager = layoutManger

            // The keyline dimension is truncated to whole pixels and used as the gap below each
            // item.
            val bottomSpacing = recyclerView.resources.getDimension(R.dimen.keyline_1).toInt()

            recyclerView.addItemDecoration(BottomSpacingDecoration(bottomSpacing))
        }
    }

    /**
     * Grid and List each install a fresh layout manager. Any other mode keeps the manager already
     * set, which after construction is the grid.
     */
    private fun setMode(mode: LibraryViewMode) {
        val rv = recyclerView ?: return

        when (mode) {
            LibraryViewMode.Grid -> {
                rv.layoutManager = GridLayoutManager(rv.context, columnCount)
            }

            LibraryViewMode.List -> {
                rv.layoutManager = LinearLayoutManager(rv.context)
            }

            else -> {
            }
        }
    }

    /**
     * Each call replaces the adapter and subscribes again, adding the new disposables to
     * subscription and viewModel.disposables.
     */
    fun bind(viewModel: MyLibraryViewModel, mode: LibraryViewMode, subscription: CompositeDisposable) {
        setMode(mode)

        val displaySize = UiUtils.getDisplaySize(context)
        val rw = displaySize.x
        val rh = displaySize.y
        val isXLarge = UiUtils.isExtraLargeScreen()
        val padding = UiUtils.dpToPx(if (isXLarge) 40 else 20)
        val topPadding = UiUtils.dpToPx(if (isXLarge) 12 else 20)
        // Only list mode gets right padding, so grid cells run to the right edge.
        val rightPadding = if (mode == LibraryViewMode.List) padding else 0

        recyclerView?.run {

            setPadding(padding, topPadding, rightPadding, 0)
            // With clipToPadding off, items scroll through the padded area instead of being cut
            // off at it.
            clipToPadding = false

            // The width left beside the fixed navigation bar is split evenly over the columns. For
            // example, a display width of 1200 px, a 120 px bar and 3 columns give 360.
            val minWidth = (rw - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount

            val keyline = (resources.getDimension(R.dimen.keyline_1)).toInt()

            // Continuing the example, a 16 px keyline and 40 px padding give a card width of 304
            // px, and the cover height below becomes 392 px.
            val cardWidth = (minWidth.toInt() - keyline - padding)

            val adapter = ItemAdapter(viewModel, mode, subscription).apply {
                // Ids come from getItemId, so an item keeps its view across updates to the list.
                setHasStableIds(true)
            }

            this.adapter = adapter

            // The adapter reads coverWidth and coverHeight when it binds grid cells.
            viewModel.viewportWidth = rw
            viewModel.viewportHeight = rh
            viewModel.coverWidth = cardWidth
            // covers keep a fixed 1.29 height-to-width ratio
            viewModel.coverHeight = (cardWidth * 1.29f).toInt()

            val service = ServiceProvider.getService()

            // Results go to LibraryEventHandler. Errors go to RxJava's missing-handler consumer,
            // which reports them to RxJavaPlugins.
            val observer = ConsumerSingleObserver(LibraryEventHandler(viewModel, 7), Functions.ON_ERROR_MISSING)

            Single
                // combine the service state with the view model's items
                .zip(
                    ServiceHolder.getServiceName(service),
                    viewModel.createItemsObservable(),
                    DispatchCallback.SUPPLEMENT_MERGER
                )
                .map(LibraryTransformer(viewModel, 2))
                // do this work off the main thread
                .subscribeOn(Schedulers.io())
                .subscribe(observer)

            // Because the observer is registered with the view model, disposing the view model's
            // disposables cancels this load.
            viewModel.disposables.add(observer)

            // Item updates arrive on the main thread, where TaggedCallback can touch this view.
            // The caller's CompositeDisposable owns this subscription.
            subscription.add(
                viewModel.itemsSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        TaggedCallback(this@DownloadedView, viewModel),
                        Functions.ON_ERROR_MISSING,
                        Functions.EMPTY_ACTION,
                        Functions.emptyConsumer()
                    )
            )
        }
    }

    /**
     * The cell type follows the view mode: list rows in List mode, thumbnails otherwise.
     */
    class ItemAdapter(
        private val viewModel: MyLibraryViewModel?,
        private val viewMode: LibraryViewMode?,
        @JvmField val subscriptions: CompositeDisposable
    ) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {
        /**
         * While this is null, the adapter shows placeholder cells.
         */
        @JvmField
        var items: List<SmartSettings>? = null

        // until items arrive, four placeholder cells are shown
        override fun getItemCount(): Int = items?.size ?: 4

        /**
         * The stable id is the key's hashCode widened to Long. For example, a MyLibraryItem whose
         * cache key is null yields 0.
         */
        override fun getItemId(i: Int): Long {
            val item: PublicationInfo? = items?.get(i)
            // A MyLibraryItem is keyed by getCacheKey() and any other item by cid. A missing item or
            // key gives id 0.
            val key = if (item == null || item is MyLibraryItem) {
                (item as MyLibraryItem?)?.getCacheKey()
            } else {
                item.cid
            }
            return (key?.hashCode() ?: 0).toLong()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, i: Int) {
            // In grid mode, each thumbnail is resized to the cover size set in bind. A zero width
            // or height means bind has not set the size yet, so the cell keeps its layout size.
            if (viewMode == LibraryViewMode.Grid) {
                viewModel?.let { model ->
                    val size = Point(model.coverWidth, model.coverHeight)
                    if (size.x != 0 && size.y != 0) {
                        holder.thumbnail?.let { view ->
                            val layoutParams = view.layoutParams
                            if (layoutParams.width != size.x || layoutParams.height != size.y) {
                                layoutParams.width = size.x
                                layoutParams.height = size.y
                            }
                            // Reassigning the params makes the view request a new layout with the
                            // changed size.
                            view.layoutParams = layoutParams
                        }
                    }
                }
            }

            val items = this.items
            val bindItem: (MyLibraryViewModel, List<SmartSettings>) -> Unit = { model, list ->
                DownloadedThumbnailBinder(i, holder, this).invoke(model, list)
            }
            // bindItem returns Unit, so bound is null only when the view model or the items list
            // is missing. Only then is the placeholder look applied.
            val bound = if (viewModel != null && items != null) bindItem(viewModel, items) else null

            // nothing to bind yet: show the cell as a placeholder
            if (bound == null) {
                holder.thumbnailView.findViewById<LinearLayout>(R.id.control_panel).visibility = View.GONE
                holder.thumbnailView.findViewById<ImageView>(R.id.thumbnail)
                    .setBackgroundResource(R.drawable.publications_placholder)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            i: Int
        ) = ItemViewHolder(
            if (viewMode == LibraryViewMode.List) {
                MyLibraryListItemView(parent.context, null).apply {
                    setUsingSelectionFrame(true)
                }
            } else {
                MyLibraryThumbnailView(parent.context, null).apply {
                    setUsingSelectionFrame(true)
                }
            }
        )

        override fun onViewRecycled(holder: ItemViewHolder) {
            super.onViewRecycled(holder)

            // Lets the thumbnail view release what it holds for the previous item before the
            // holder is reused.
            holder.thumbnailView.recycle()
        }

        class ItemViewHolder(@JvmField val thumbnailView: ThumbnailView) : RecyclerView.ViewHolder(thumbnailView) {
            /**
             * Looked up once per holder. It may be null when the layout has no thumbnail view, a
             * case onBindViewHolder allows for.
             */
            val thumbnail = thumbnailView.findViewById<View>(R.id.thumbnail)
        }
    }


    private companion object {
        private const val DEFAULT_VALUE = 0
    }
}
