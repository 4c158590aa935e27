package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.search.PublicationDetailsViewModel
import app.ui2.ResultObserver
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.OnlineStoriesView
import com.evsanor.dravino.android.publications.view.PublicationDetailsView

/**
 * The pages of a publication's details pager, in tab order: its online stories (withTitle), its
 * issues, its supplements and its regional editions, the last two only when it has any.
 * setItems hands the issues to their page; the other pages read the view model.
 */
class PublicationDetailsAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsViewModel,
    withTitle: Boolean,
    withSupplements: Boolean,
    withRegional: Boolean
) : PagerAdapter() {

    private enum class Page { Stories, Issues, Supplements, Regional }

    private val pages = ArrayList<Page>()
    private var newspapers: List<HubItem.Newspaper> = emptyList()
    private val removals = HashMap<View, () -> Unit>()

    /** The issues page, once the pager has made it. */
    var detailsView: PublicationDetailsView? = null
        private set

    init {
        if (withTitle) pages.add(Page.Stories)
        pages.add(Page.Issues)
        if (withSupplements) pages.add(Page.Supplements)
        if (withRegional) pages.add(Page.Regional)
    }

    fun setItems(items: List<HubItem.Newspaper>) {
        newspapers = items
        detailsView?.showNewspapers(items, lifecycleOwner, viewModel, true)
    }

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence? = context.getString(
        when (pages[position]) {
            Page.Stories -> R.string.latest_news
            Page.Issues -> R.string.other_issues
            Page.Supplements -> R.string.supplements
            Page.Regional -> R.string.regional_editions
        }
    )

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page: View = when (pages[position]) {
            Page.Stories -> OnlineStoriesView(container.context).also {
                // The stories' URL comes with the title; the feed is set up once it is known.
                val observer = ResultObserver(it)
                viewModel.titleLiveData.observe(lifecycleOwner, observer)
                removals[it] = { viewModel.titleLiveData.removeObserver(observer) }
            }
            Page.Issues -> PublicationDetailsView(container.context).also {
                detailsView = it
                it.showNewspapers(newspapers, lifecycleOwner, viewModel, true)
            }
            Page.Supplements -> PublicationDetailsView(container.context).also {
                it.showNewspapers(viewModel.supplementsLiveData.value.orEmpty(), lifecycleOwner, viewModel, false, replaceTitleWithDate = false)
            }
            Page.Regional -> PublicationDetailsView(container.context).also {
                it.showNewspapers(viewModel.regionalLiveData.value.orEmpty(), lifecycleOwner, viewModel, false, replaceTitleWithDate = false)
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        if (item === detailsView) {
            detailsView = null
        }
        removals.remove(item as View)?.invoke()
        container.removeView(item)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
