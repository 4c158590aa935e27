/*
 * Moves the text feed view to a page chosen in the picker. It stores the page number on the
 * library item, scrolls the list to the first page block with that page index, and then scrolls to
 * the article at that position if there is one.
 */
package app.seltanix.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.article.model.ArticleMeta
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView
import items.PlainBlockItem
import rx.ArticleList

class PageSelectionListener(
    val library: MyLibraryItem,
    val feedView: TextViewFeedView,
): ArticleList.Callback {

    override fun onArticleSelected(page: ArticleMeta) {
        library.setCurrentPageNumber(page.pageNumber)
        // Takes the first match, so when several blocks share a page the list lands on the
        // earliest of them.
        val i = feedView.adapter!!.displayItems.indexOfFirst {
            val block = it.feedItem
            block is PlainBlockItem && block.pageIndex == page.pageNumber
        }
        (feedView.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
        val article = feedView.getArticleAt(i)
        if (article != null) {
            feedView.scrollToArticle(0, article)
        }
    }
}
