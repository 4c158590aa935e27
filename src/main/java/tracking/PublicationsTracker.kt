package tracking

import android.app.Activity
import app.di3.AppComponent2
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * Reports a shown publications list: a list that answers a typed query as a search, any other
 * list as the issue list.
 */
class PublicationsTracker {
    companion object {
        fun trackFilter(activity: Activity, filter: NewspaperFilter, publicationId: String?) {
            val tracker = AppComponent2.current().analyticsTracker
            val query = filter.query
            if (!query.isNullOrEmpty()) {
                tracker.onSearchQuery(query)
                tracker.openSearch(activity, publicationId)
            } else {
                tracker.openIssueList(activity)
            }
        }
    }
}
