package com.evsanor.dravino.android.reading.seltanix;

import android.os.Bundle;

import app.article.model.Article;
import app.di3.AppComponent2;
import app.navigation.Navigator2;

import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;

import opinion.Opinion;

/**
 * Events of the comments thread shown under an article, handled by its ArticleDetailsView.
 */
public class CommentsThreadListener implements CommentsThreadView.CommentsThreadListener {
    public final ArticleDetailsView view;

    public CommentsThreadListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onUserSelected(String userKey) {
        Bundle args = new Bundle();
        args.putString("profileId", userKey);
        view.navigator.openProfile(Navigator2.getRouter(view.getContext()), args);
    }

    /**
     * The stats row follows the thread's comment count.
     */
    @Override
    public void onArticleUpdated(Article article) {
        view.article.rowCount = article.rowCount;
        view.statsCommentsText.setText(String.valueOf(article.rowCount));
    }

    /**
     * The thread under the article shows the changed opinion itself.
     */
    @Override
    public void onOpinionUpdated(Opinion opinion) {
    }

    /**
     * Back past the thread's first view leaves the article.
     */
    @Override
    public void dismiss() {
        view.closeArticle();
    }

    @Override
    public void onLoginRequired() {
        AppComponent2.current().getUserSettings().openCurrentService(Navigator2.getRouter(view.getContext()));
    }
}
