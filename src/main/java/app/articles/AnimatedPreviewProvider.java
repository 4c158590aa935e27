/*
 * Function0 that reads the controller's ArticlesView each time it is invoked and returns its
 * animated page preview, or null while the controller has no ArticlesView. The controller hands it
 * to ArticleFlowController.
 */
package app.articles;

import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnimatedPreviewProvider extends Lambda implements Function0 {
    public final ArticleDetailsViewController articlesFragment;
    public AnimatedPreviewProvider(ArticleDetailsViewController articlesFragment) {
        super(0);
        this.articlesFragment = articlesFragment;
    }

    @Override
    public Object invoke() {
        ArticlesView v = this.articlesFragment.articlesView;
        return v == null ? null : v.getAnimatedPagePreview();
    }
}
