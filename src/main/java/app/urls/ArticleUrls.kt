package app.urls

import app.article.model.Article2
import app.dravino.dispatch.ServiceProvider
import app.ui.UiUtils

/**
 * Online page images of an article's issue.
 */
object ArticleUrls {

    /**
     * The image of the issue page at pageIndex, from the current service: screen-wide when
     * fullWidth is set, else thumbnail-sized. Null without an issue or while offline.
     */
    @JvmStatic
    fun getImageUrl(article: Article2, pageIndex: Int, fullWidth: Boolean): String? {
        val issueInfo = article.issue?.issueInfo ?: return null
        val service = ServiceProvider.getCurrent()
        return if (fullWidth) issueInfo.buildImageUrl(service, pageIndex, UiUtils.dpToPx(UiUtils.screenWidthDp))
        else issueInfo.getImageUrl(service, pageIndex)
    }
}
