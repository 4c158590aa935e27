/*
 * Declares the calls through which a news feed screen drives the smart-flow text view. A single
 * initialize call carries the view's mode, bottom-sheet container, library entry, lifecycle owner,
 * view model and router, and a listener receives the view's events. canGoBack and goBack let the
 * host route back presses. The remaining calls forward activity results, toggle activity and
 * showing, request profiles by id, load or clear articles, report the current mode and finally
 * destroy the view.
 */
package com.evsanor.dravino.android.reading;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import app.article.model.Article;
import articleview.LibraryEntry;
import comments.Comment;
import app.feed.ArticlesViewModel;

/**
 * The text view (smart flow) as a news feed screen drives it: set up, shown, paused, sent back,
 * asked for a profile, destroyed.
 */
public interface PelriDorView {

    void initialize(ArticleHtmlController.ViewMode mode, ViewGroup bottomSheetContainer, LibraryEntry libraryEntry, LifecycleOwner lifeCycleOwner, ArticlesViewModel articlesViewModel, Router router);

    void setListener(ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener);

    boolean canGoBack();

    void goBack();

    void setActive(boolean active);

    void onShow();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void openProfile(String profileId, String bookmarkId);

    void showProfile(String profileId);

    void destroy();

    ArticleHtmlController.ViewMode getMode();

    void loadArticle(Article article, Comment comment);

    void clearArticle(Article article);
}
