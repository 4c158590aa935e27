/*
 * Connects the reading flow on the library search screen to the fragment's article view and search
 * box. Back resumes the article view, opening an article hides suggestions, selecting one opens it
 * in the article view, and menu changes rebuild the activity's options menu.
 */
package app.articles;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.search.SearchView;

import app.ui.ReaderBaseActivity;
import articleview.ArticleView;
import nn.Intrinsics;
import app.article.model.Article;

public final class SearchListener extends ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener {
    public final MyLibraryFragment fragment;
    public final SearchView searchView;

    public SearchListener(SearchView searchView, MyLibraryFragment myLibraryFragment) {
        this.searchView = searchView;
        this.fragment = myLibraryFragment;
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onBack() {
        // The article view may be absent, and then back does nothing here; the same null check
        // guards article selection below.
        ArticleView articleView = this.fragment.articleView;
        if (articleView != null) {
            articleView.resume();
        }
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onArticleOpened(Article article, boolean z, boolean z2) {
        this.searchView.hideSuggestions();
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onArticleSelected(Article article) {
        Intrinsics.e(article, "article");
        ArticleView articleView = this.fragment.articleView;
        if (articleView != null) {
            articleView.openArticle(article);
        }
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onMenuChanged() {
        // If there is no main activity, the menu change is dropped.
        ReaderBaseActivity host = this.fragment.getMainActivity();
        if (host != null) {
            host.supportInvalidateOptionsMenu();
        }
    }
}
