/*
 * A lazy provider for the article view that the controller's ArticlesView shows at the moment of
 * each invoke.
 */
package app.articles;

import androidx.annotation.Nullable;

import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CurrentArticleViewProvider extends Lambda implements Function0 {
    public final ArticleDetailsViewController controller;


    @Nullable
    @Override
    public Object invoke() {
        ArticlesView articlesView = controller.articlesView;
        // Returns null while the controller has no ArticlesView, so callers must allow for a
        // missing view.
        return articlesView == null ? null : articlesView.getCurrentArticleView();
    }

    public CurrentArticleViewProvider(ArticleDetailsViewController controller) {
        super(0);
        this.controller = controller;
    }
}
