/*
 * Shows interest search results in a dark-themed grid. The static bindViewModel sets up the layout
 * manager, adapter, decoration, padding and scroll listener. It restores the saved scroll position
 * and observes two view model streams with SearchObserver. Cell width comes from view.width, so a
 * call made before layout gets a width of 0 and the adapter keeps its own cellWidth. On detach the
 * scroll state is saved under viewStateKey, and the clear callback set by bindViewModel runs once
 * with both observers.
 */
package com.evsanor.dravino.android.publications.view

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.common.Resource
import app.interests.model.Category
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.BaseActivity
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.adapter.InterestsAdapter
import com.evsanor.dravino.android.view.LoadingStatusView
import ui.decoration.BottomSpacingDecoration
import java.lang.ref.WeakReference
import app.search.SearchViewModel
import app.publications.binding.BitmapLoaderHolder
import app.publications.binding.FullSpanSizeLookup
import app.publications.binding.InterestsListenerImpl
import app.publications.binding.InterestsObserverRegistrar
import app.publications.binding.InterestsScrollListener
import app.publications.binding.SearchObserver

/**
 * The activity is wrapped in the dark homefeed theme before being passed to FrameLayout.
 */
class SearchResultsInterestsView(private val activity: BaseActivity) : FrameLayout(ContextThemeWrapper(activity, R.style.Theme_Dravino_DarkHomefeed)) {

    @JvmField var adapter: InterestsAdapter? = null
    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    @JvmField var viewModel: WeakReference<SearchViewModel> = WeakReference(null)
    /**
     * This is set only by bindViewModel and held weakly, like the view model.
     */
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(null)

    private val viewStateKey = "interestsTab"
    private var onClearCallback: (() -> Unit)? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Dravino_DarkHomefeed))
                .inflate(R.layout.search_results_interests_view, this)?.run {
                    loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
                    itemsRecycler = findViewById(R.id.search_results_interests_items_view)
                }

        // With clipToPadding off, items scroll through the left and top padding that bindViewModel
        // sets.
        itemsRecycler.clipToPadding = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        with(viewModel.get()) {
            // The scroll state is saved only while the view model is still reachable;
            // bindViewModel restores it from the same key.
            this?.savedStates?.set(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        }
        onClearCallback?.invoke()
        onClearCallback = null
    }

    fun setOnClear(callback: (() -> Unit)?) {
        onClearCallback = callback
    }

    fun getOnClear() = onClearCallback

    companion object {
        @JvmStatic
        fun bindViewModel(view: SearchResultsInterestsView, lifecycleOwner: LifecycleOwner, vm: SearchViewModel) {
            view.viewModel = WeakReference(vm)
            view.lifecycleOwnerRef = WeakReference(lifecycleOwner)

            val adapterDelegate = BitmapLoaderHolder().also {
                it.listener = InterestsListenerImpl(view)
            }
            val columnCount = view.context.resources.getInteger(R.integer.interest_grid_column_count)
            val horizontalPadding = view.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
            // With width 1080, 3 columns and 16px padding, the width is (1080 − 4×16) / 3 = 338.
            // With width 0 the result is negative, and Math.max keeps the adapter's value.
            val cellWidth = (view.width - ((columnCount + 1) * horizontalPadding)) / columnCount
            view.adapter = InterestsAdapter(adapterDelegate, false).also { it.cellWidth = Math.max(it.cellWidth, cellWidth) }
            val layoutManager = GridLayoutManager(view.context, columnCount).apply {
                spanSizeLookup = FullSpanSizeLookup(columnCount)
            }
            val decoration = BottomSpacingDecoration(horizontalPadding)

            view.itemsRecycler.layoutManager = layoutManager
            // The state is restored before the adapter is set; if no entry is saved, null is
            // passed.
            layoutManager.onRestoreInstanceState(view.viewModel.get()?.savedStates?.get(view.viewStateKey))

            // Only the first decoration is removed, so repeated binding keeps a single
            // BottomSpacingDecoration as long as this is the only place adding one.
            if (view.itemsRecycler.itemDecorationCount > 0) {
                view.itemsRecycler.removeItemDecorationAt(0)
            }
            view.itemsRecycler.addItemDecoration(decoration)
            // Only left and top padding are set; right and bottom are zeroed.
            view.itemsRecycler.setPadding(horizontalPadding, horizontalPadding, 0, 0)
            view.itemsRecycler.adapter = view.adapter
            // The previous listener is removed first, so rebinding does not stack listeners on the
            // grid.
            view.scrollListener?.let { view.itemsRecycler.removeOnScrollListener(it) }
            view.scrollListener = InterestsScrollListener(view).also { view.itemsRecycler.addOnScrollListener(it) }

            @Suppress("UNCHECKED_CAST")
            val statusObserver = SearchObserver(view, 0) as Observer<Resource<Boolean>>
            @Suppress("UNCHECKED_CAST")
            val pendingObserver = SearchObserver(view, 1) as Observer<Resource<List<Category>>>
            // Both observations follow lifecycleOwner, so LiveData drops them when that owner is
            // destroyed.
            vm.interestsSearchStatus.observe(lifecycleOwner, statusObserver)
            vm.publicationItemsState.observe(lifecycleOwner, pendingObserver)
            // This replaces any earlier callback; onDetachedFromWindow runs it once with these two
            // observers.
            view.onClearCallback = { InterestsObserverRegistrar(view, statusObserver, pendingObserver).invoke() }
        }
    }
}
