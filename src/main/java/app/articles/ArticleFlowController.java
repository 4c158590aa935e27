/*
 * A presenter for ArticleDetailsViewController. It sends article, section and long-press events to
 * the parent's navigator with its router. On a translation change it updates the badge and, when
 * the result is a success, passes the article back to the parent's item loader.
 */
package app.articles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.article.model.Article;
import app.articledetails.ArticleDetailsPresenter;
import app.common.Resource;
import app.feed.ItemLoader;

public final class ArticleFlowController extends ArticleDetailsPresenter {
    public final ArticleDetailsViewController parentController;

    @Override
    public void onArticleSelected(@NonNull Article article) {
        parentController.getNavigator().openArticleController(parentController.getRouter(), article);
    }

    @Override
    public void onSectionSelected(@NonNull HomeFeedSection section) {
        parentController.getNavigator().openHomeFeedSection(parentController.getRouter(), section);
    }

    @Override
    public void onArticleLongPressed(@NonNull Article article) {
        parentController.getNavigator().pushSimpleArticle(parentController.getRouter(), article);
    }

    @Override
    public void onTranslationStateChanged(@Nullable Resource<Boolean> result, @NonNull Article article) {
        // The parent's articlesView and articleDataProvider are read at call time and may be null,
        // so each is checked before use.
        ArticlesView articlesView = parentController.articlesView;
        if (articlesView != null) {
            articlesView.setTranslationBadge(result);
        }
        // Any other result, including null, only updates the badge; the loader hears about the
        // article only on Resource.Success.
        if (result instanceof Resource.Success) {
            ItemLoader itemLoader = parentController.articleDataProvider;
            if (itemLoader != null) {
                itemLoader.onArticleUpdated(article);
            }
        }
    }

    public ArticleFlowController(
            @NonNull ArticleDetailsViewController parentController,
            @NonNull CurrentArticleViewProvider contentViewProvider,
            @NonNull ArticleToolsProvider articleToolsProvider,
            @Nullable ItemLoader itemLoader,
            @NonNull AnimatedPreviewProvider animatedPreviewBlockProvider
    ) {
        super(parentController, contentViewProvider, articleToolsProvider, itemLoader, animatedPreviewBlockProvider);
        this.parentController = parentController;
    }
}
