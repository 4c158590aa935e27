package com.evsanor.dravino.android.viewcontroller

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot
import com.evsanor.dravino.android.search.SearchView
import app.article.model.Article

/**
 * Routes the events of My Library's search article view: an opened article hides the suggestions,
 * a picked one opens in the article view, and the screen's title and menu follow the view.
 */
class MyLibraryPelriDorListener(
    private val controller: MyLibraryViewController,
    private val searchView: SearchView
) : ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener() {

    override fun onBack() {
        searchView.pelriDorView?.resume()
    }

    override fun onArticleOpened(article: Article?, scrollTo: Boolean, fromSearch: Boolean) {
        searchView.hideSuggestions()
    }

    override fun onArticleSelected(article: Article?) {
        if (article != null) {
            searchView.pelriDorView?.openArticle(article)
        }
    }

    override fun onVisibilityChanged() {
        // The title reads "search results" while the article view shows.
        controller.updateTitle()
    }

    override fun onClosed() {
        controller.updateTitle()
    }

    override fun onMenuChanged() {
        controller.getAppCompatActivity()?.supportInvalidateOptionsMenu()
    }
}
