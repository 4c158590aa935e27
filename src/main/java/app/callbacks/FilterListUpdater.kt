package app.callbacks

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView
import com.evsanor.dravino.android.mylibrary.MyLibraryFilterAdapter
import io.reactivex.functions.Consumer

class FilterListUpdater(private val panel: DownloadedFilterPanelView) : MyLibraryFilterAdapter.ItemListener, Consumer<List<MyLibraryFilterAdapter.FilterListEntry>> {
    /**
     * Replaces the whole list and redraws every row on each emission.
     */
    override fun accept(items: List<MyLibraryFilterAdapter.FilterListEntry>) {
        val list = items.toMutableList()
        // The cast throws if this recycler view holds any other adapter type.
        val adapter = panel.findViewById<RecyclerView>(R.id.recycler_view).adapter as MyLibraryFilterAdapter
        // The adapter gets its own mutable copy, never the emitted list.
        adapter.items = list
        adapter.notifyDataSetChanged()
    }
}
