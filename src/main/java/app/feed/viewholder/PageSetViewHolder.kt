/*
 * Binds a saved page set to a feed row, with its pages, a masthead title, the page count and the
 * date. `bind` looks up the newspaper in the catalog. If the entry has a status, it builds the
 * masthead image URL at once and calls `bindPageSet`. If not, it requests the issue from the
 * service and sends the results, on the main thread, to two `MastheadConsumer` instances. That
 * subscription lives in `menuHelper`, so `unbind` must run before the holder is reused; it drops
 * pending requests and the image load.
 */
package app.feed.viewholder

import android.view.View
import android.widget.TextView
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.ServiceRequestFactory
import com.evsanor.dravino.android.reading.seltanix.views.PageSetView
import items.ArticleFlowItem
import app.seltanix.ui.FlowListener
import ep.odyssey.Odyssey
import layout.ArticleLayoutManager
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import app.issues.IssueSummary
import services.ServiceConfig
import app.articledetails.ViewActionListener
import app.ui.UiUtils
import app.glide2.GlideRegistrar
import app.service.rx.ServiceResultFunction
import app.di3.AppComponent
import io.reactivex.android.schedulers.AndroidSchedulers

class PageSetViewHolder(view: View) : ArticleViewHolder<ArticleFlowItem>(view) {
    companion object {
        /**
         * Index of the page whose date is shown; `bindPageSet` therefore requires at least one
         * page.
         */
        const val DEFAULT_INDEX = 0
    }

    val status: TextView = itemView.findViewById(R.id.status)
    val pagesAmount: TextView = itemView.findViewById(R.id.tv_pages_amount)
    val date: TextView = itemView.findViewById(R.id.tv_date)
    val pagesFrame: PageSetView = itemView.findViewById(R.id.pages_frame)
    val contextMenuImage: View = itemView.findViewById(R.id.image_contextMenu)

    /**
     * Holds the asynchronous issue requests started by `bind`; clearing it in `unbind` stops late
     * results reaching a recycled row.
     */
    val menuHelper = io.reactivex.disposables.CompositeDisposable()
    /**
     * The service from the latest `bind`, kept after the call returns.
     */
    var service: Service? = null

    override fun bind(
        service: Service,
        model: ArticleFlowItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticleLayoutManager,
        mode: ArticleHtmlController.ViewMode
    ) {
        this.service = service
        val issueSummary = model.pageSet
        // A null result, or an entry without status, sends control to the service request branch.
        val catalogItem = AppComponent.current().getNewspaperProvider().findNewspaper(issueSummary.newspaperId)

        if (catalogItem != null && catalogItem.status != null) {
            // Height in pixels sent as a query parameter; if it resolves to 48, the URL ends with
            // "?encoding=png&height=48".
            val resizeDimensionPixel = status.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            var imageUrl: String? = null
            catalogItem.status?.let { status ->
                imageUrl = when {
                    // The colour image wins over the white one; with neither, `imageUrl` stays
                    // null and the row is still bound.
                    status.colorImageId != null ->{
                        "${ServiceConfig.instance().value.baseUrl}${catalogItem.status.colorImageId}?encoding=png" + "&height=%s".format(resizeDimensionPixel)
                    }

                    status.whiteImageId != null ->{
                        "${ServiceConfig.instance().value.baseUrl}${catalogItem.status.whiteImageId}?encoding=png" + "&height=%s".format(resizeDimensionPixel)
                    }

                    else -> null
                }
            }

            // Title and public flag come from the catalog entry; the page set itself comes from
            // the feed model.
            bindPageSet(issueSummary, catalogItem.title, imageUrl, catalogItem.isPublic, listener, articlePreviewLayoutManager)
        } else {
            // The catalog has no entry yet: request it from the service before binding.
            menuHelper.add(
                ServiceRequestFactory.requestIssue(service, issueSummary.issueId)
                    .flatMap(ServiceResultFunction(service, 13) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MastheadConsumer(this, issueSummary, listener, articlePreviewLayoutManager, 0),
                        MastheadConsumer(this, issueSummary, listener, articlePreviewLayoutManager, 1)
                    )
            )
        }
    }

    override fun unbind() {
        // Cancels or clears any image load into the pages frame so a reused row shows no stale
        // page.
        GlideRegistrar.clearView(pagesFrame.context, pagesFrame.imageView)
        menuHelper.clear()
    }

    fun bindPageSet(
        pageSet: IssueSummary,
        title: String?,
        imageUrl: String?,
        issuePublic: Boolean,
        listener: FlowListener?,
        flowLayoutManager: ArticleLayoutManager?
    ) {
        pagesFrame.setOuterPaddingNeeded(false)
        pagesFrame.showPages(
            pageSet.pages,
            pageSet.pageData,
            issuePublic,
            false,
            listener,
            flowLayoutManager
        )
        PageType.showTitle(title, imageUrl, status)
        // Chooses a singular or plural string by count and fills in the size: 1 page takes the
        // singular form, while 0 or 3 take the plural.
        pagesAmount.text = pagesAmount.context.getString(
            if (pageSet.pages.size == 1)
                R.string.article_flow_bookmarks_page_set_page_amount
            else
                R.string.article_flow_bookmarks_page_set_pages_amount
        ).format(pageSet.pages.size)

        // The argument expression also sets padding as a side effect; both branches set it so a
        // recycled row never keeps the other case's padding.
        pagesFrame.setBackgroundResource(
            if (pageSet.pages.size > 1) {
                // More than one page gets a stacked background, with 2 dp of right and bottom
                // padding to leave room for it.
                pagesFrame.setPadding(0, 0, UiUtils.dpToPx(2), UiUtils.dpToPx(2))
                R.drawable.bookmarks_multiple_page_set_background
            } else {
                pagesFrame.setPadding(0, 0, 0, 0)
                android.R.color.transparent
            }
        )

        // Throws if `pages` is empty.
        date.text = pageSet.pages[DEFAULT_INDEX].date
        // A tap anywhere on the row goes to the listener with this page set.
        itemView.setOnClickListener(ViewActionListener(pageSet, listener))
        contextMenuImage.setOnClickListener(com.appboy.ui.contentcards.view.a_2(
            listener, pageSet, this
        ))
    }
}
