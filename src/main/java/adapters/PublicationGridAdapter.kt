package adapters

import android.graphics.Point
import app.callbacks.BookLicenseController
import app.hub.adapters.PublicationGridBaseAdapter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications grid and carousel: hub rows as thumbnail cells. Book cells open their book
 * through dataSource when one is given.
 */
open class PublicationGridAdapter @JvmOverloads constructor(
        urlPrefix: String,
        pageSize: Point,
        matchParentHeight: Boolean,
        subscription: CompositeDisposable,
        filterMode: NewspaperFilter.Mode,
        dataSource: BookLicenseController? = null
) : PublicationGridBaseAdapter(urlPrefix, pageSize, matchParentHeight, subscription, filterMode, dataSource, null) {

    /** The grid mode of a list shown in another mode: that adapter's items and settings. */
    constructor(adapter: PublicationGridBaseAdapter) : this(adapter.baseUrl, adapter.pageSize, adapter.matchParentHeight,
            adapter.subscription, adapter.filterMode, adapter.dataSource) {
        showDate = adapter.showDate
        showDownload = adapter.showDownload
        submitList(adapter.currentList)
    }
}
