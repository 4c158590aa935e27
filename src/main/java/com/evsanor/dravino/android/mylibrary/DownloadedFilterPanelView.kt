/*
 * Shows a vertical list of filters fed from a MyLibraryViewModel's items subject. The constructor
 * inflates the panel and attaches a FilterListAdapter to the recycler view. bind then maps the
 * items and hands them to a FilterListUpdater. The subscription lives in a composite that is
 * cleared on detach and rebuilt on reattach, so bind must run once before the panel can show data.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import app.callbacks.FilterListAdapter
import app.callbacks.FilterListUpdater
import app.mylibrary.MyLibraryViewModel
import io.reactivex.internal.operators.observable.ObservableMap
import app.ui.MappingFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions

class DownloadedFilterPanelView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Holds the live items subscription, and its size tells onAttachedToWindow whether one is
     * running.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    val adapter: FilterListAdapter
    lateinit var viewModel: MyLibraryViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)

        adapter = FilterListAdapter(context).apply {
            listener = FilterListUpdater(this@DownloadedFilterPanelView)
        }

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@DownloadedFilterPanelView.adapter
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun bind(model: MyLibraryViewModel) {
        viewModel = model
        // Map the view model's items on a background scheduler and deliver them on the main thread
        ObservableMap(viewModel.itemsSubject, MappingFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FilterListUpdater(this) as io.reactivex.functions.Consumer<Any?>, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                .also { disposables.add(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resubscribes only after a detach has cleared the composite. If bind ran before attach,
        // the size is 1 and a second subscription is skipped.
        if (::viewModel.isInitialized && disposables.size() == 0) {
            bind(viewModel)
        }
    }

    override fun onDetachedFromWindow() {
        // clear disposes the subscription but leaves the composite usable for the next bind.
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Reaches the adapter through the recycler view, which holds the same instance as the adapter
     * field.
     */
    fun setIsPopup(isPopup: Boolean) {
        (findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter).downloadedOnly = isPopup
    }
}
