package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.evsanor.dravino.android.core.net.SortOrder
import kotlin.jvm.internal.Ref

/** One choice of the results' sort order spinner: the order and its label. */
class SectionEntry(val id: SortOrder, val title: String) {
    override fun toString(): String = title
}

/**
 * The sort order spinner's entries. state holds the selected index, shared with the selection
 * listener; the closed spinner shows the selected entry's label.
 */
class SectionEntryAdapter(
    private val state: Ref.IntRef,
    val entries: List<SectionEntry>,
    context: Context,
    layoutId: Int
) : ArrayAdapter<SectionEntry>(context, layoutId, entries) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val selected = entries.getOrNull(state.element) ?: return view
        (view as? TextView ?: view.findViewById(android.R.id.text1) as TextView?)?.text = selected.title
        return view
    }
}

/** Picking another entry stores its index in state and has the results searched again in that order. */
class EntrySelectionListener(
    private val adapter: SectionEntryAdapter,
    private val state: Ref.IntRef,
    private val resultsAdapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == state.element) return
        state.element = position
        resultsAdapter.onSortOrderSelected(adapter.entries[position].id)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
