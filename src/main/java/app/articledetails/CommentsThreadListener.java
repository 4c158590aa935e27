/*
 * Forwards events from a comments thread view to the ArticleDetailsDialog it was built with. A
 * count change goes to the dialog's callbacks. An opinion or user selection first dismisses the
 * dialog and then asks the callbacks to show the target.
 */
package app.articledetails;

import app.article.model.Article;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;

import opinion.Opinion;

public class CommentsThreadListener implements CommentsThreadView.CommentsThreadListener {
    public final ArticleDetailsDialog host;

    public CommentsThreadListener(ArticleDetailsDialog articleDetailsDialog) {
        this.host = articleDetailsDialog;
    }

    @Override
    public void onArticleUpdated(Article article) {
        // Reports the article's display name with its rowCount as the new comments count.
        this.host.callbacks.onCommentsCountChanged(article.getDisplayName(), article.rowCount);
    }

    @Override
    public void onLoginRequired() {
        // Login is requested through the current app component, using the dialog's context.
        AppComponent2.current().getUserSettings().requestLogin(this.host.context);
    }

    @Override
    public void onOpinionUpdated(Opinion opinion) {
        this.host.dismiss();
        this.host.callbacks.showOpinion(opinion);
    }

    @Override
    public void onUserSelected(String string) {
        this.host.dismiss();
        this.host.callbacks.showUserProfile(app.search.ArticleSearchQuery.k(string));
    }

    @Override
    public void dismiss() {
        this.host.dismiss();
    }
}
