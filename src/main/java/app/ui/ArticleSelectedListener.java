/*
 * Handles an article picked from the article list by moving the reader to that article's page. It
 * stores the page number on the open issue first, then asks the reader view to show that page.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;

import rx.ArticleList;
import app.article.model.ArticleMeta;

public final class ArticleSelectedListener implements ArticleList.Callback {
    public final NewspaperView newspaperView;

    @Override
    public final void onArticleSelected(final ArticleMeta articleMeta) {
        NewspaperView newspaperView = this.newspaperView;
        newspaperView.issue.setCurrentPageNumber(articleMeta.pageNumber);
        newspaperView.goToPage(articleMeta.pageNumber);
    }

    public ArticleSelectedListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }
}
