package app.articles;

import app.articledetails.ArticleDetailsPresenter;
import app.article.model.Article;

import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;

/**
 * Forwards the article selected in ArticlesView to the controller's presenter. Selections made
 * before the presenter exists are dropped.
 */
public final class ArticleSelectionListener implements ArticlesView.OnArticleSelectedListener {
    public final ArticleDetailsViewController articlesFragment;
    public ArticleSelectionListener(ArticleDetailsViewController articlesFragment) {
        this.articlesFragment = articlesFragment;
    }

    @Override
    public void onArticleSelected(Article selectedArticle) {
        ArticleDetailsPresenter presenter = this.articlesFragment.articlesController;
        if (presenter != null) {
            presenter.setCurrentArticle(selectedArticle);
        }
    }
}
