/*
 * Forwards events from the reading flow view. Back presses go to the hosting activity, and article
 * or comment selections are handed back to the same flow. Title and view mode changes are accepted
 * without any further action.
 */
package app.articles;

import android.app.Activity;
import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import nn.Intrinsics;
import app.navigation.Navigator2;
import comments.Comment;
import app.article.model.Article;

public final class CategoryFlowListener extends ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener {
    public final NativePelriDor flow;
    public final View view;

    public CategoryFlowListener(View view, NativePelriDor flow, CategoryFragment categoryFragment) {
        this.view = view;
        this.flow = flow;
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onBack() {
        // The activity is looked up from the view's context, so a context with no activity behind
        // it makes back a no-op.
        Activity activity = Navigator2.ContextRouters.findActivity(this.view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onArticleSelected(Article article) {
        Intrinsics.e(article, "article");
        // The flow that raised the event is also the one that opens the article.
        this.flow.showArticle(article);
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onArticleWithComment(Article article, Comment comment) {
        Intrinsics.e(article, "article");
        Intrinsics.e(comment, "comment");
        // Opens the article together with the given comment in that same flow.
        this.flow.showComment(article, comment);
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onTitleChanged(String str, boolean z) {
        Intrinsics.e(str, "titleBar");
    }

    @Override // com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener
    public void onViewModeChanged(ArticleHtmlController.ViewMode viewMode) {
        Intrinsics.e(viewMode, "m");
    }
}
