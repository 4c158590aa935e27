package app.callbacks4;

import app.article.model.Article;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

import io.reactivex.functions.Consumer;

/**
 * Shows the full article the details view asked for in place of the one it showed. The view keeps
 * its service, issue, view mode and language; on a refresh the images are picked afresh, else the
 * image shown stays.
 */
public final class ArticleReloadConsumer implements Consumer<Article> {
    public final ArticleDetailsView view;
    public final boolean refresh;

    public ArticleReloadConsumer(ArticleDetailsView view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void accept(Article article) {
        // The request is done: the buttons leave their busy state with the new article.
        view.commentsRequested = false;
        view.bindArticle(article, view.service, view.issueId, refresh ? null : view.currentImage, view.mode, view.translationLanguage);
    }
}
