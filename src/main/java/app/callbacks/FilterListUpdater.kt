package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView
import io.reactivex.functions.Consumer

class FilterListUpdater(private val panel: DownloadedFilterPanelView) : FilterListAdapter.ItemListener, Consumer<List<MyLibraryItemData>> {
    /**
     * Replaces the whole list and redraws every row on each emission.
     */
    override fun accept(items: List<MyLibraryItemData>) {
        val list = items.toMutableList()
        // The cast throws if this recycler view holds any other adapter type.
        val adapter = panel.findViewById<RecyclerView>(R.id.recycler_view).adapter as FilterListAdapter
        // The adapter gets its own mutable copy, never the emitted list.
        adapter.entries = list
        adapter.notifyDataSetChanged()
    }

    /**
     * A publication row was tapped: its first library item goes to the view model, whose observer
     * closes the panel and opens My Library for that publication.
     */
    override fun onItemClick(item: MyLibraryItemData) {
        panel.viewModel.bookLiveData.value = item.item
    }
}
