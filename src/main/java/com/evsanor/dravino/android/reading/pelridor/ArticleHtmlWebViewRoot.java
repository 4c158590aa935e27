package com.evsanor.dravino.android.reading.pelridor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.view.PagesView;

import java.io.File;
import org.json.JSONObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.navigation.Navigator2;
import app.ui.UiUtils;
import articleview.ArticleView;
import articleview.LibraryEntry;
import comments.Comment;
import imageserver.ImageServer;
import opinion.Opinion;
import paths.AppPaths;
import ep.odyssey.Odyssey;
import rx.ArticleList;
import app.feed.ArticlesViewModel;

/**
 * The HTML text view (smart flow): a title bar over a web view that shows the text view page of
 * the downloaded HTML bundle, driven by an {@link ArticleHtmlController}.
 */
public class ArticleHtmlWebViewRoot extends LinearLayout implements ArticleView, ArticleHtmlController.ArticleView {

    /**
     * Callbacks of the text view to its host. Each is an empty default, so a host overrides only the
     * events it needs.
     */
    public abstract static class ArticleHtmlWebViewRootListener {
        public void onReady() {
        }

        /**
         * An article finished loading; retryOnError is set when the load failed and will be
         * tried again, fromAlert when it was opened from a notification.
         */
        public void onArticleLoaded(Article article, boolean retryOnError, boolean fromAlert) {
        }

        /** The pages are ready to be shown. */
        public void onPagesReady() {
        }

        public void onPageChanged() {
        }

        public void onContentChanged() {
        }

        public void onCommentsCountChanged(String articleId, int count) {
        }

        public void onBookmarkChanged(String articleId, String bookmarkId) {
        }

        public void onPublicationsRequested() {
        }

        public void onSubviewRequested() {
        }

        public void onTitleChanged(String title, boolean showDropdownArrow) {
        }

        public void onViewModeChanged(ArticleHtmlController.ViewMode mode) {
        }

        public void onBack() {
        }

        public void onClosed() {
        }

        public void onVisibilityChanged() {
        }

        public void onArticleSelected(Article article) {
        }

        public void onArticleWithComment(Article article, Comment comment) {
        }

        public void onArticleOpened(Article article, boolean scrollTo, boolean fromSearch) {
        }

        public void onArticleMenuRequested(Article article) {
        }

        public void onArticlesRequested() {
        }

        public void onRadioRequested() {
        }

        public void onMenuChanged() {
        }
    }

    /**
     * Read by the close button; the page index of the last view switch.
     */
    public static int pageIndex;

    public static final int[] TEXT_ZOOMS = {80, 90, 100, 115, 130, 150};

    public ArticleHtmlWebViewRootListener listener;
    public ArticleHtmlController controller;
    public final TextView titleView;
    public final WebView webView;
    public PagesView pagesView;
    public PelriDorTooltips tooltips;
    public ArticleHtmlController.TooltipRects tooltipRects = new ArticleHtmlController.TooltipRects();
    public Toolbar toolbar;
    public Odyssey pdfController;
    public boolean readingMode;
    public boolean autoScroll;
    public boolean myLibraryClickFinish;
    public String userName;
    public String password;

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16), 0);
        titleView.setOnClickListener(new app.pelridor.js.ArticleClickListener(this, 0));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48)));
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * A title click switches between the top news and bookmarks views; any other view goes back to
     * top news.
     */
    public static void onViewClicked(ArticleHtmlWebViewRoot root, View view) {
        if (root.controller == null) {
            return;
        }
        ArticleHtmlController.ViewMode next = root.controller.currentView == ArticleHtmlController.ViewMode.TopNews
                ? ArticleHtmlController.ViewMode.Bookmarks : ArticleHtmlController.ViewMode.TopNews;
        root.controller.showView(next, null);
        if (root.listener != null) {
            root.listener.onViewModeChanged(next);
        }
    }

    public void closeView() {
        if (controller != null) {
            controller.setReadingStatsActive(false);
        }
        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * The page has drawn its text view for the first time: the tooltips may now show.
     */
    public void onTextViewUpdate() {
        if (tooltips == null && getContext() instanceof Activity) {
            // the tips' own content (the action menu and expand gesture tips), as the page reader's
            tooltips = new PelriDorTooltips(this, (Activity) getContext(),
                    android.view.LayoutInflater.from(getContext()).inflate(com.evsanor.dravino.android.china.R.layout.tooltip_newspaper, null));
        }
        if (controller != null && controller.canShowGestureHints()) {
            controller.handler.post(controller.hideTimeout);
        }
    }

    /**
     * Listens to the article (the page's "listen" command).
     */
    public void render(Article article) {
        if (controller != null) {
            controller.currentArticle = article;
        }
        if (listener != null) {
            listener.onRadioRequested();
        }
    }

    public void showReadingOptions() {
        showFontSettings();
    }

    /**
     * Lets the reader pick the text size of the page.
     */
    public void showFontSettings() {
        String[] labels = new String[TEXT_ZOOMS.length];
        int checked = 0;
        for (int i = 0; i < TEXT_ZOOMS.length; i++) {
            labels[i] = TEXT_ZOOMS[i] + "%";
            if (TEXT_ZOOMS[i] == webView.getSettings().getTextZoom()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        webView.getSettings().setTextZoom(TEXT_ZOOMS[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showArticle(Article article, ArticleHtmlController.ViewMode viewMode) {
        setVisibility(View.VISIBLE);
        if (controller != null) {
            controller.showView(viewMode, null);
            controller.openArticleWhenReady(article);
        }
    }

    @Override
    public void clearArticle(Article article) {
        showArticle(article, ArticleHtmlController.ViewMode.TextView);
        if (listener != null) {
            listener.onArticleOpened(article, true, false);
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void showOpinion(Opinion opinion) {
        setVisibility(View.VISIBLE);
        if (controller != null) {
            // The page names the opinion as its "showOpinionView" result does.
            controller.currentView = ArticleHtmlController.ViewMode.Opinion;
            Map<String, String> args = new HashMap<>();
            args.put("opinion", opinion.webName);
            controller.queueScript(String.format("TextViewAPI.showOpinion(%s)", new JSONObject(args)), "showOpinion");
        }
    }

    @Override
    public void setActionBar(Toolbar actionBar) {
        this.toolbar = actionBar;
    }

    @Override
    public void dismiss() {
        closeView();
    }

    @Override
    public void pause() {
        webView.onPause();
        if (controller != null) {
            controller.setReadingStatsActive(false);
        }
    }

    @Override
    public void resume() {
        webView.onResume();
        if (controller != null && getVisibility() == View.VISIBLE) {
            controller.setReadingStatsActive(true);
        }
    }

    @Override
    public void loadArticle(Article article, Comment comment) {
        clearArticle(article);
        if (listener != null) {
            listener.onArticleWithComment(article, comment);
        }
    }

    @Override
    public Article getArticle() {
        return controller != null ? controller.currentArticle : null;
    }

    @Override
    public ImageServer getImageServer() {
        return controller != null ? controller.thumbnailServer : null;
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        return controller != null ? controller.currentView : ArticleHtmlController.ViewMode.None;
    }

    @Override
    public void setFullScreen(boolean val, boolean textPage) {
        titleView.setVisibility(val && textPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isShowingArticle() {
        return getVisibility() == View.VISIBLE && controller != null && controller.currentArticle != null;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void postMessage(String json) {
        if (controller != null) {
            controller.updateDynamicInfo(json);
        }
    }

    /**
     * Builds the controller over the web view and opens the text view page for the entry.
     */
    @Override
    public void attachToContainer(ArticleHtmlController.ViewMode mode, ViewGroup bottomSheetContainer, LibraryEntry libraryEntry,
                                  LifecycleOwner lifeCycleOwner, ArticlesViewModel articlesViewModel, Router router) {
        if (controller != null) {
            return;
        }
        controller = new ArticleHtmlController(webView, libraryEntry, mode);
        controller.articleView = this;
        String path = new File(AppPaths.instance.getHtmlDir(), "textview.html").getAbsolutePath();
        webView.loadUrl("file://" + (path.startsWith("/") ? "" : "/") + path + "?systemName=Android");
    }

    @Override
    public void loadUrl(String linkUrl) {
        webView.loadUrl(linkUrl);
    }

    @Override
    public void bindArticleView(Article articleView, View parent) {
        if (controller != null) {
            controller.openArticleWhenReady(articleView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (controller == null) {
            return;
        }
        if (controller.authManager != null) {
            controller.compositeDisposable.add(controller.authManager.handleActivityResult(requestCode, resultCode, data));
        }
        if (controller.webChromeClient != null) {
            controller.webChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setCredentials(String name, String pass) {
        this.userName = name;
        this.password = pass;
    }

    @Override
    public void setListener(ArticleHtmlWebViewRootListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMyLibraryClickFinish(boolean b) {
        this.myLibraryClickFinish = b;
    }

    @Override
    public void setPdfController(Odyssey pdfController) {
        this.pdfController = pdfController;
        if (controller != null) {
            controller.pageSource = pdfController;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = getVisibility() != visibility;
        super.setVisibility(visibility);
        if (changed && listener != null) {
            listener.onVisibilityChanged();
        }
    }

    @Override
    public void setAutoScroll(boolean enabled) {
        this.autoScroll = enabled;
    }

    @Override
    public void scrollToTop() {
        webView.scrollTo(0, 0);
    }

    @Override
    public void setReadingMode(boolean readingMode) {
        this.readingMode = readingMode;
        if (controller != null) {
            controller.setReadingStatsActive(readingMode);
        }
    }

    @Override
    public ArticleList createAdapter(List<ArticleMeta> popularArticles) {
        return new ArticleList(popularArticles);
    }

    @Override
    public void close() {
        if (controller != null) {
            controller.setReadingStatsActive(false);
            controller.currentArticle = null;
        }
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void destroy() {
        release();
        webView.destroy();
    }

    /**
     * Back inside the page first; at its first page the view closes.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closeView();
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    /**
     * The page fetches its preloaded items itself when its online state is sent (refresh).
     */
    @Override
    public io.reactivex.Completable preloadPages(List<ArticleMeta> pages) {
        return io.reactivex.Completable.complete();
    }

    @Override
    public void refresh(boolean reset) {
        if (controller != null) {
            controller.updateOnlineState(reset);
        }
    }

    @Override
    public void setActive(boolean active) {
        if (controller != null) {
            controller.setReadingStatsActive(active);
        }
    }

    @Override
    public void openArticle(Article article) {
        showArticle(article, ArticleHtmlController.ViewMode.TextView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void release() {
        if (controller != null && !controller.destroyed) {
            controller.destroyed = true;
            controller.compositeDisposable.clear();
            controller.lifecycleSubscription.dispose();
        }
    }

    public Router getRouter() {
        return Navigator2.getChildRouter(getContext());
    }
}
