package adapters

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import app.hub.adapters.PublicationDetailsAdapter
import app.search.PublicationDetailsViewModel
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable

/**
 * The publication details grid fed page by page: state keeps the rows received so far, and while
 * paged is set (more pages can come) a loader row closes the list.
 */
class PagedPublicationsAdapter(
    pageSize: Point,
    matchParentHeight: Boolean,
    subscription: CompositeDisposable,
    lifecycleOwner: LifecycleOwner,
    viewModel: PublicationDetailsViewModel,
    autoDownloadEnabled: Boolean
) : PublicationDetailsAdapter(
    pageSize, matchParentHeight, subscription, lifecycleOwner, viewModel, autoDownloadEnabled,
    NewspaperFilter.Mode.All, true, false
) {

    class State {
        var items: List<HubItemView<*>>? = null
    }

    val state = State()

    var paged = false

    fun setItems(items: List<HubItemView<*>>) {
        state.items = items
        submitList(if (paged) items + HubItemView.Loader() else items)
    }
}
