/*
 * Listener that relays events from an article HTML web view to a NewsFeedController and the
 * activity that hosts it. Callbacks that touch views post their work to the UI thread through
 * ModeOrPopupAction or DeferredUiAction, and each is skipped when the controller has no activity.
 * Article and comment events go to the controller's pelriDorView when it exists. Requests for
 * interests or publications become openHome calls with a mode string.
 */
package app.articles;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import app.article.model.Article;
import comments.Comment;
import app.navigation.Navigator2;

public final class ArticleWebCallbacks extends ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener {
    public final NewsFeedController controller;
    public final View view;

    public ArticleWebCallbacks(NewsFeedController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onBack() {
        // The back press goes to the activity that owns the view's context, and nothing happens if
        // none is found.
        Activity activity = Navigator2.ContextRouters.findActivity(view.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onViewModeChanged(ArticleHtmlController.ViewMode m) {
        // The mode is compared first, so the controller only hears of real changes.
        if (controller.getMode() != m) {
            controller.setMode(m);
        }
    }

    @Override
    public void onReady() {
        Activity activity = controller.getActivity();
        if (activity != null) {
            // Action 0 hides the progress bar and drops it once the page is ready.
            activity.runOnUiThread(new ModeOrPopupAction(controller, 0));
        }
    }

    @Override
    public void onContentChanged() {
        Activity activity = controller.getActivity();
        if (activity != null) {
            // A content change may show the start-screen prompt popup, which needs the root view
            // to find the popup views.
            activity.runOnUiThread(new DeferredUiAction(controller, view));
        }
    }

    @Override
    public void onArticleWithComment(Article article, Comment comment) {
        if (controller.pelriDorView != null) {
            controller.pelriDorView.loadArticle(article, comment);
        }
    }

    @Override
    public void onArticleSelected(Article article) {
        if (controller.pelriDorView != null) {
            controller.pelriDorView.clearArticle(article);
        }
    }

    @Override
    public void onSubviewRequested() {
        controller.openHome("MODE_EDIT_INTERESTS");
    }

    @Override
    public void onPublicationsRequested() {
        controller.openHome("MODE_EDIT_PUBLICATIONS");
    }

    public void setAddInterests(boolean on) {
        // Passing false sends null as the mode.
        controller.openHome(on ? "MODE_ADD_INTERESTS" : null);
    }

    @Override
    public void onTitleChanged(String titleBar, boolean drawLogo) {
        // Empty titles are ignored, and the title text itself is never used: action 1 only copies
        // the web view's mode to the controller.
        if (!TextUtils.isEmpty(titleBar)) {
            Activity activity = controller.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new ModeOrPopupAction(controller, 1));
            }
        }
    }
}
