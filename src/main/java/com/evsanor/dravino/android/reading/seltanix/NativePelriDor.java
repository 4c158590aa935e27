package com.evsanor.dravino.android.reading.seltanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.PelriDorView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.flows.DataProviderView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;
import com.evsanor.dravino.android.core.Service;
import app.dravino.dispatch.ServiceProvider;
import app.seltanix.ui.HomeFeedFactory;

import java.util.List;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.collections.ui.PelriDorAdapter;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.navigation.Navigator2;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.ui.ReaderBaseActivity;
import bookmarks.EditBookmarkDialog;
import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import articleview.ArticleView;
import articleview.LibraryEntry;
import comments.Comment;
import ep.odyssey.Odyssey;
import imageserver.ImageServer;
import opinion.Opinion;
import rx.ArticleList;
import translation.TranslationOptions;
import app.feed.ArticlesViewModel;
import app.feed.ItemLoader;
import app.feed.OpinionFeed;
import app.feed.ProfileFeed;
import app.feed.SimilarArticlesLoader;

/**
 * The native text view (smart flow): a stack of feed views, the top one shown, with articles opened
 * in the reader on the flow's own child router.
 */
public class NativePelriDor extends FrameLayout implements ArticleView, PelriDorView {

    /**
     * Request code of the screens the flow opens for a result (the home feed).
     */
    public static final int requestCode = 20005;

    public ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener;
    public PelriDorAdapter adapter;
    public FlowListener flowListener;
    public Odyssey pdfController;
    public ArticleLayoutManager readingContext;
    public boolean wideScreen;
    public boolean enableTextSelect = true;
    public ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.None;
    public LibraryEntry articleHost;
    public ViewGroup flowContainer;
    public LifecycleOwner lifecycleBridge;
    public ArticlesViewModel flowViewModel;
    public Router parentRouter;
    public Router childRouter;
    public Article article;
    public Toolbar toolbar;
    public boolean readingMode;
    public boolean autoScroll;
    public boolean myLibraryClickFinish;
    public String userName;
    public String password;

    public NativePelriDor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the article in the reader with the reader's chosen translation.
     */
    public static void openTranslatedArticle(NativePelriDor flow, Article article, TranslationOptions.Language from, TranslationOptions.Language to) {
        flow.openArticle(article, from != null ? from.code : article.language, to, null);
    }

    /**
     * The topmost text feed of the flow, or null when none is stacked.
     */
    public static View getTextFeedView(NativePelriDor flow) {
        for (int i = flow.getChildCount() - 1; i >= 0; i--) {
            View child = flow.getChildAt(i);
            if (child instanceof TextViewFeedView) {
                return child;
            }
        }
        return null;
    }

    public void setup(ArticleHtmlController.ViewMode mode, ViewGroup container, LibraryEntry libraryEntry, LifecycleOwner lifecycleOwner, ArticlesViewModel viewModel, Router router) {
        attachToContainer(mode, container, libraryEntry, lifecycleOwner, viewModel, router);
    }

    @Override
    public void initialize(ArticleHtmlController.ViewMode mode, ViewGroup container, LibraryEntry libraryEntry, LifecycleOwner lifecycleOwner, ArticlesViewModel viewModel, Router router) {
        attachToContainer(mode, container, libraryEntry, lifecycleOwner, viewModel, router);
    }

    public void init(ArticleHtmlController.ViewMode mode, ViewGroup container, LibraryEntry libraryEntry, LifecycleOwner lifecycleOwner, ArticlesViewModel viewModel, Router router) {
        attachToContainer(mode, container, libraryEntry, lifecycleOwner, viewModel, router);
    }

    /**
     * Shows the flow with its top feed.
     */
    public void startLoading() {
        setVisibility(View.VISIBLE);
        showTopFeed();
    }

    /**
     * Only the last added feed is visible; the ones below it wait under it.
     */
    public void showTopFeed() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == count - 1 ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            listener.onContentChanged();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (getChildCount() > 0 && getChildAt(getChildCount() - 1).getVisibility() != View.VISIBLE) {
            showTopFeed();
        }
    }

    public void showArticle(Article article) {
        openArticle(article, null);
    }

    public void showArticle(Article article, boolean scrollTo, boolean fromSearch) {
        if (fromSearch) {
            mode = ArticleHtmlController.ViewMode.Search;
        }
        openArticle(article, null);
    }

    @Override
    public void openArticle(Article article) {
        openArticle(article, null);
    }

    public void openArticle(Article article, TranslationOptions.Language postTranslation) {
        openArticle(article, article.language, postTranslation, null);
    }

    /**
     * Pushes the reader for the article on the flow's router; sourceLanguage is the language the
     * article is read in.
     */
    public void openArticle(Article article, String sourceLanguage, TranslationOptions.Language postTranslation, Runnable onDismiss) {
        this.article = article;
        if (sourceLanguage != null) {
            article.language = sourceLanguage;
        }
        // the reader swipes through the articles of the flow's own loader (the issue's, in the page reader)
        AppComponent2.getInstance().getNavigator().openReader(getRouter(), article, null, feedLoader(), pdfController,
                postTranslation, mode, onDismiss);
        if (listener != null) {
            listener.onArticleOpened(article, true, mode == ArticleHtmlController.ViewMode.Search);
        }
    }

    /**
     * The loader the reader pages through: the flow's own (the issue's, in the page reader), else
     * the top feed's.
     */
    public ItemLoader feedLoader() {
        View top = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        PelriDorAdapter feed = adapter != null ? adapter : top instanceof FlowBlockListView ? ((FlowBlockListView) top).adapter : null;
        return feed == null ? null : feed.provider;
    }

    /**
     * Comments are shown in the article's details, so the article opens.
     */
    public void showComment(Article article, Comment comment) {
        openArticle(article, null);
    }

    public void openComment(Article article, Comment comment) {
        showComment(article, comment);
    }

    public void loadArticle(Article article) {
        if (mode == ArticleHtmlController.ViewMode.Similar) {
            // the similar stories screen shows the stories like the article, each opening in the reader
            SimilarArticlesLoader similar = new SimilarArticlesLoader(article);
            addFeed(new DataProviderView(getContext(), flowListener, similar.getSimilarTitle()), similar);
            return;
        }
        openArticle(article, null);
    }

    /**
     * Adds a feed over the ones below it and loads its first page.
     */
    public void addFeed(FlowBlockListView view, ItemLoader loader) {
        PelriDorAdapter feedAdapter = new PelriDorAdapter(loader, flowListener, pdfController, readingContext, mode);
        view.setAdapter(feedAdapter);
        addView(view);
        showTopFeed();
        feedAdapter.refresh();
    }

    /**
     * Opens a web page of the given view (a feed name) in the browser tab of the app.
     */
    public void load(String view, String url) {
        AppComponent2.getInstance().getNavigator().openCustomTab(getContext(), url);
        if (listener != null) {
            listener.onTitleChanged(view, false);
        }
    }

    /**
     * Back closes a reader on the child router first, then the feed stacked on top.
     */
    public boolean consumesBack() {
        return (childRouter != null && childRouter.getBackstackSize() > 0) || getChildCount() > 1;
    }

    @Override
    public boolean canGoBack() {
        return consumesBack();
    }

    /**
     * Shown again: the top feed is refreshed in place.
     */
    @Override
    public void onShow() {
        showTopFeed();
    }

    /**
     * Active while on screen: the child router's screens follow the flow.
     */
    @Override
    public void setActive(boolean active) {
        if (active) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void openProfile(String profileId, String bookmarkId) {
        mode = ArticleHtmlController.ViewMode.Profile;
        // the profile's own feed: its header, then the articles it shares
        addFeed(new ProfileView(getContext(), flowListener), new ProfileFeed(ServiceProvider.current(), profileId, bookmarkId));
    }

    @Override
    public void showProfile(String profileId) {
        openProfile(profileId, null);
    }

    /**
     * Drops the stacked feeds; the screens of the child router end with the activity, which has
     * already ended its router by now.
     */
    @Override
    public void destroy() {
        removeAllViews();
        listener = null;
    }

    @Override
    public void goBack() {
        if (childRouter != null && childRouter.getBackstackSize() > 0 && childRouter.handleBack()) {
            return;
        }
        if (getChildCount() > 1) {
            removeViewAt(getChildCount() - 1);
            showTopFeed();
        } else if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Drops every feed stacked over the first one and shows it again, in the given mode if one is
     * given.
     */
    public void refresh(ArticleHtmlController.ViewMode newMode, boolean reset) {
        if (newMode != null) {
            mode = newMode;
        }
        if (reset) {
            if (childRouter != null) {
                closeReaders();
            }
            while (getChildCount() > 1) {
                removeViewAt(getChildCount() - 1);
            }
        }
        showTopFeed();
    }

    public Router getRouter() {
        return childRouter != null ? childRouter : parentRouter;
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
        mode = viewMode;
        openArticle(article, null);
    }

    @Override
    public void clearArticle(Article article) {
        if (this.article == article) {
            this.article = null;
        }
    }

    @Override
    public void reload() {
        refresh(null, false);
    }

    @Override
    public void showOpinion(Opinion opinion) {
        setVisibility(View.VISIBLE);
        mode = ArticleHtmlController.ViewMode.Opinion;
        addFeed(new DataProviderView(getContext(), flowListener, opinion.text), new OpinionFeed(opinion, ServiceProvider.current()));
    }

    @Override
    public void setActionBar(Toolbar actionBar) {
        this.toolbar = actionBar;
    }

    @Override
    public void dismiss() {
        setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onClosed();
        }
    }

    @Override
    public void pause() {
        Activity activity = Navigator2.ContextRouters.findActivity(getContext());
        if (childRouter != null && activity != null) {
            childRouter.onActivityPaused(activity);
        }
    }

    @Override
    public void resume() {
        Activity activity = Navigator2.ContextRouters.findActivity(getContext());
        if (childRouter != null && activity != null) {
            childRouter.onActivityResumed(activity);
        }
    }

    @Override
    public void loadArticle(Article article, Comment comment) {
        showComment(article, comment);
    }

    @Override
    public Article getArticle() {
        return article;
    }

    @Override
    public ImageServer getImageServer() {
        // Native feeds load their images themselves and serve none over HTTP.
        return null;
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        return mode;
    }

    @Override
    public void setFullScreen(boolean val, boolean textPage) {
        if (toolbar != null) {
            toolbar.setVisibility(val && textPage ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean isShowingArticle() {
        return getVisibility() == View.VISIBLE && article != null;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The feeds read bookmarks and comment counts from their items, so the top feed is redrawn.
     */
    @Override
    public void postMessage(String json) {
        reload();
    }

    /**
     * Keeps what the feeds need and hosts a child router over the flow for the screens it opens.
     */
    @Override
    public void attachToContainer(ArticleHtmlController.ViewMode mode, ViewGroup bottomSheetContainer, LibraryEntry libraryEntry,
                                  LifecycleOwner lifeCycleOwner, ArticlesViewModel articlesViewModel, Router router) {
        this.mode = mode;
        this.flowContainer = bottomSheetContainer;
        this.articleHost = libraryEntry;
        this.lifecycleBridge = lifeCycleOwner;
        this.flowViewModel = articlesViewModel;
        this.parentRouter = router;
        Activity activity = Navigator2.ContextRouters.findActivity(getContext());
        if (childRouter == null && activity != null) {
            // a router of its own: Conductor keys an activity's routers by their container's id,
            // which every flow's layout gives it (webview), so a flow opened over this one took its router
            setId(View.generateViewId());
            childRouter = Conductor.attachRouter(activity, this, null);
            // the last screen popped takes its view with it, uncovering the feed under it
            childRouter.setPopsLastView(true);
        }
        if (flowListener == null) {
            flowListener = new FeedActions();
        }
        if (readingContext == null) {
            readingContext = ((AppComponentImpl2) AppComponent2.current().component).preferencesProvider.get();
        }
        // The home and bookmarks screens open on their own feed; the other screens add theirs.
        if (getChildCount() == 0) {
            if (mode == ArticleHtmlController.ViewMode.TopNews) {
                addView(new HomeFeedFactory().createHomeFeedView(this, flowListener, pdfController, readingContext));
            } else if (mode == ArticleHtmlController.ViewMode.Bookmarks) {
                Service service = ServiceProvider.current();
                addView(new BookmarksView(this, service, service == null ? null : service.getUserKey(), null));
            }
        }
        if (listener != null) {
            listener.onViewModeChanged(mode);
        }
    }

    @Override
    public void loadUrl(String linkUrl) {
        load(null, linkUrl);
    }

    @Override
    public void bindArticleView(Article articleView, View parent) {
        this.article = articleView;
        if (listener != null) {
            listener.onArticleSelected(articleView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (childRouter != null) {
            childRouter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setCredentials(String name, String pass) {
        this.userName = name;
        this.password = pass;
    }

    @Override
    public void setListener(ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMyLibraryClickFinish(boolean b) {
        this.myLibraryClickFinish = b;
    }

    @Override
    public void setPdfController(Odyssey pdfController) {
        this.pdfController = pdfController;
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
        View top = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (top != null) {
            top.scrollTo(0, 0);
        }
    }

    @Override
    public void setReadingMode(boolean readingMode) {
        this.readingMode = readingMode;
    }

    @Override
    public ArticleList createAdapter(List<ArticleMeta> popularArticles) {
        return new ArticleList(popularArticles);
    }

    /**
     * The reader opened from the flow is closed; the feeds stay.
     */
    @Override
    public void close() {
        if (childRouter != null) {
            closeReaders();
        }
        article = null;
    }

    /**
     * Pops every reader of the child router, one by one: setting its back stack (popToRoot too)
     * would take the feeds, which are not its views, out of the flow as well.
     */
    public void closeReaders() {
        while (childRouter.getBackstackSize() > 0) {
            childRouter.popCurrentController();
        }
    }

    /**
     * The reader's back: back inside the flow while something lies under what closes (a reader
     * over a feed, a feed over another); else the text view closes, as the HTML view does at its
     * first page.
     */
    @Override
    public void onBackPressed() {
        int screens = childRouter != null ? childRouter.getBackstackSize() : 0;
        for (int i = 0; i < getChildCount(); i++) {
            screens += getChildAt(i) instanceof FlowBlockListView ? 1 : 0;
        }
        if (screens > 1) {
            goBack();
        } else {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        onShow();
    }

    /**
     * The flow's feeds load their own articles; nothing is kept per page.
     */
    @Override
    public io.reactivex.Completable preloadPages(List<ArticleMeta> pages) {
        return io.reactivex.Completable.complete();
    }

    @Override
    public void refresh(boolean reset) {
        refresh(null, reset);
    }

    /**
     * What a tap in the flow's feeds opens: an article in the reader, a section's feed, a
     * profile's feed, an opinion's feed; a cell's star, menu, share and comments do what the
     * reader's do (the bookmark dialog, the article menu, the shared link); the feeds' other calls
     * change nothing here. The article menu's own calls come back here as its listener.
     */
    public class FeedActions implements FlowListener, ArticleActions.ArticleActionListener {
        public ArticleActions actions;

        /** The article menu, as the reader opens it. */
        public ArticleDetailsDialog menu(Article article) {
            if (actions == null) {
                actions = new ArticleActions(getContext());
                actions.listener = this;
                actions.service = ServiceProvider.getCurrentService();
            }
            ArticleDetailsDialog menu = (ArticleDetailsDialog) actions.createController(article, null);
            actions.lastController = menu;
            // its comments' tap on a commenter (a search of the author's articles) opens the profile's feed here
            menu.setFlowListener(new articleview.ReadingListenerAdapter() {
                @Override
                public void showUserProfile(app.search.ArticleSearchQuery profile) {
                    openProfile(profile.c.optString("author"), null);
                }
            });
            return menu;
        }

        @Override
        public void onArticleClick(Article article) {
            openArticle(article, null);
        }

        @Override
        public void onArticleOpened(Article article) {
        }

        @Override
        public void onSectionClick(com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection section) {
            // over the whole screen: the section's own flow takes the flows' shared child router
            AppComponent2.getInstance().getNavigator().openHomeFeedSection(parentRouter != null ? parentRouter : getRouter(), section);
        }

        @Override
        public void onAuthorClick(String profileId) {
            openProfile(profileId, null);
        }

        @Override
        public void onCollectionChanged(Opinion opinion) {
            showOpinion(opinion);
        }

        @Override
        public void onBackClick() {
            goBack();
        }

        @Override
        public void onArticleBookmarkToggle(Article article, app.article.model.Article2 folder) {
            Service service = ServiceProvider.getCurrentService();
            if (service != null && service.isRegisteredUser()) {
                new EditBookmarkDialog(getContext(), service, null, article.selectedIds, article).show();
            } else {
                AppComponent2.current().getUserSettings().requestLogin(getContext());
            }
        }

        @Override
        public void onArticleMenuClick(Article article, View anchor) {
            menu(article).show(article, null);
        }

        @Override
        public void onArticleOptionsClick(Article article, View anchor) {
            menu(article).show(article, null);
        }

        @Override
        public void onArticleShare(Article article, String folderId) {
            app.article.ArticleActions.bookmarkArticle(Navigator2.getActivity(getContext()), ServiceProvider.getCurrentService(), article);
        }

        @Override
        public void onCollectionsLoaded(String uri, List<com.evsanor.dravino.android.reading.seltanix.model.Collection> collections,
                                        com.evsanor.dravino.android.reading.seltanix.model.Collection selected) {
        }

        @Override
        public void onCommentsClick(Article article, String commentId) {
            menu(article).showComment(article, null);
        }

        @Override
        public void onEmptyStateClick() {
        }

        @Override
        public void onFlowDismissed() {
        }

        @Override
        public void onIssueMenuClick(qi.IssueMenuModel model, View anchor) {
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onLoadingChanged(boolean loading) {
        }

        @Override
        public void onNewspaperClicked(com.evsanor.dravino.android.mylibrary.NewspaperInfo newspaper, boolean mainAction) {
            MyLibraryUtils.loadThenOpen((ReaderBaseActivity) Navigator2.getActivity(getContext()),
                    new IssueOpener.OpenOptions(newspaper), null);
        }

        @Override
        public void onPageSelected(app.catalog3.Category category) {
        }

        @Override
        public void onQueryChanged(String query) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onRetryLoad() {
        }

        @Override
        public void onSettingsClick() {
        }

        @Override
        public void openArticleInfo(Article article, Comment comment) {
            showComment(article, comment);
        }

        @Override
        public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
        }

        @Override
        public void showItemMenu(comments.CommentsTarget target, View anchor) {
        }

        @Override
        public void onFilterChanged(String filter) {
        }

        @Override
        public void onArticleClosed(Article article) {
        }

        @Override
        public void onArticleClicked(Article article, View target) {
            openArticle(article, null);
        }

        @Override
        public void onAnnotationSelected(Opinion opinion) {
            showOpinion(opinion);
        }

        @Override
        public void onLinkClicked(String link, int linkMode) {
        }

        @Override
        public void onPopupShown(Toolbar popup) {
        }

        @Override
        public void onMenuOpened(Toolbar popup) {
        }

        @Override
        public ArticleHtmlController.ViewMode getMode() {
            return mode;
        }

        @Override
        public Object saveState() {
            return null;
        }
    }
}
