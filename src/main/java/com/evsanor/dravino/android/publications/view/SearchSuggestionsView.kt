/*
 * Shows a list of search suggestions whose layout is chosen once at construction: a two-column
 * grid with a span lookup on large screens, a single-column list otherwise. Clicks and dismissal
 * are reported through SuggestionClickListener, and the subscription is cleared when the view
 * leaves the window.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.CompositeDisposable

import com.evsanor.dravino.android.china.R

import app.publications.binding.SuggestionsSpanSizeLookup
import app.ui.UiUtils

class SearchSuggestionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var itemsRecycler: RecyclerView
    val subscription = CompositeDisposable()

    var clickedListener: SuggestionClickListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.search_suggestions_list_view, this)

        itemsRecycler = findViewById(R.id.search_suggestions_items_view)

        // Removes decorations the inflated layout already holds, so none are left on the recycler.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }

        // Two columns on large screens, a plain list otherwise
        val layoutManager = if (UiUtils.isLargeScreen()) {
            GridLayoutManager(context, 2).also {
                it.spanSizeLookup = SuggestionsSpanSizeLookup(this)
            }
        } else LinearLayoutManager(context)

        itemsRecycler.layoutManager = layoutManager

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing disposes current subscriptions while the container itself stays usable after a
        // later reattach.
        subscription.clear()
    }

    /**
     * isSuggestion tells the receiver whether the query came from a suggestion entry.
     */
    interface SuggestionClickListener {
        fun onSuggestionSelected(query: String, isSuggestion: Boolean)
        fun onDismiss()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
