/*
 * Handles clicks on the text feed view's controls, choosing the action from the integer given at
 * construction, so one listener class serves several buttons. Action 0 opens a page picker set to
 * the current page, 1 closes a block list view, 2 leaves the feed for the first visible article, 3
 * shows a translation dialog and 4 opens the menu. Every other value opens the article tools
 * popup.
 */
package app.seltanix.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.articledetails.FeedFlowListener
import app.support.TaggedHandler
import app.ui.UiUtils
import bookmarks.TranslationDialog
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView
import items.PlainBlockItem
import ui.toc.PagePickerPopup

class FeedViewClickListener(
    val owner: TextViewFeedView,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val feedView = owner
                val item = feedView.dataProvider.myLibraryItem
                val context = view.context
                val themed = androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Dravino)
                val firstPosition = feedView.listLayoutManager.findFirstVisibleItemPosition()
                // findFirstVisibleItemPosition returns -1 when nothing is visible, and a null
                // adapter makes the range empty. In both cases the stored page number is left
                // unchanged.
                if (firstPosition in 0 until (feedView.adapter?.itemCount ?: 0)) {
                    // Example: with firstPosition 5 and page blocks at positions 2 (page 3) and 4
                    // (page 4), the first six items are scanned and page 4 is stored. If no page
                    // block is in range, nothing is stored.
                    val data = feedView.adapter!!.displayItems
                    // Last page block at or above the first visible position
                    (data.asSequence()
                        .take(firstPosition + 1)
                        .map { it.feedItem }
                        .lastOrNull { it is PlainBlockItem } as PlainBlockItem?)
                        ?.pageIndex
                        ?.let { item.setCurrentPageNumber(it) }
                }
                // The picker reports a chosen page through PageSelectionListener, which scrolls
                // this same feed view.
                val pageListener = PageSelectionListener(item, feedView)
                val sheet = PagePickerPopup(themed, pageListener)
                if (UiUtils.isLargeScreen()) {
                    sheet.setAnimationStyle(R.style.DropdownPopupAnimation)
                }
                sheet.showAsDropDown(view)
                // The sheet lists the pages of the item's document, as the page slider's picker does.
                item.document?.let { sheet.setPages(rx.ArticleList(it.pages)) }
                sheet.setOnDismissListener(TaggedHandler(item))
            }
            1 -> {
                // Requires owner to be a FlowBlockListView; any other TextViewFeedView throws
                // ClassCastException here.
                val feedView = owner as FlowBlockListView
                feedView.onCloseClick()
            }
            2 -> {
                val feedView = owner
                // Returns without any change when no article sits at the first visible position.
                val article = feedView.getArticleAt((feedView.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()) ?: return
                val textViewListener = feedView.textViewListener as FeedFlowListener
                // The article is shown in the flow before the text feed view is removed from that
                // flow.
                textViewListener.flow.showArticle(article, false, false)
                val flow = textViewListener.flow
                flow.removeView(NativePelriDor.getTextFeedView(flow))
            }
            3 -> {
                val feedView = owner as ViewGroup
                val context = feedView.context
                TranslationDialog(context).show()
            }
            4 -> {
                val feedView = owner
                feedView.onMenuClick()
            }
            else -> {
                // The popup is anchored to the clicked view and set for sharing and bookmarks,
                // with text and page viewing off, before it is shown for the article at the
                // current position.
                val feedView = owner
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val toolsPopup = feedView.articleToolsPopup
                toolsPopup.anchor = view
                val config = toolsPopup.getActionsConfig()
                config.textViewing = false
                config.pageViewing = false
                config.generalSharing = true
                config.bookmarksEnabled = true
                toolsPopup.show(feedView.getArticleAt(feedView.getCurrentPosition()), null)
            }
        }
    }
}
