/*
 * Keeps the flow presenter and the article tools in step with the page the user moves to in
 * ArticlesView. Each selection becomes the presenter's current article, and the tools block is
 * rebound to it with the presenter's service and a new ArticleToolsCallbacks.
 */
package app.articles;

import app.articledetails.ArticleDetailsPresenter;
import app.articledetails.ArticleToolsCallbacks;
import app.article.model.Article;

import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

public final class ArticleSelectionListener implements ArticlesView.OnArticleSelectedListener {
    public final ArticleDetailsViewController articlesFragment;
    public ArticleSelectionListener(ArticleDetailsViewController articlesFragment) {
        this.articlesFragment = articlesFragment;
    }

    @Override
    public void onArticleSelected(Article selectedArticle) {
        ArticleDetailsPresenter presenter = this.articlesFragment.articlesController;
        // Before onCreateView has built the presenter, selections are ignored.
        if (presenter != null) {
            presenter.setCurrentArticle(selectedArticle);
            // the tools below the pages act on the article shown
            ArticleToolsBlock tools = presenter.articleToolsBlock.invoke();
            // A null tools block leaves only the presenter updated.
            if (tools != null) {
                tools.bind(selectedArticle, true, presenter.service, new ArticleToolsCallbacks(presenter));
            }
        }
    }
}
