/*
 * Drives the article details screen. bindArticle records the current article, picks the Service
 * from its issue's library item, then binds the tools block, the details view and the page
 * preview. Views come from Function0 suppliers that may return null, so each use checks for null.
 * An ArticleActions built in the constructor takes article clicks, options dialogs and dismissals,
 * and keeps the last dialog it opened so dismissDialog can close it. getCurrentArticle, and every
 * callback that uses it, throws until bindArticle or setCurrentArticle has run.
 */
package app.articledetails;

import android.content.Context;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.ArticleMeta;
import app.article.model.IssueInfo;
import articleview.ArticleActionsView;
import app.auth.AuthActionHandler;
import bookmarks.ArticleViewer;
import bookmarks.EditBookmarkDialog;
import app.common.Resource;
import app.articles.BaseController;
import app.di3.AppComponent2;
import app.feed.ArticleSourceFeedProvider;
import app.feed.ItemLoader;
import app.radio.ui.UiEventHandler;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.navigation.Navigator2;
import opinion.ArticleAction;
import opinion.Opinion;
import com.bluelinelabs.conductor.RouterTransaction;
import app.dravino.dispatch.ServiceProvider;
import tracking.ScreenTracker;
import transition.SlideTransition;
import translation.TranslationOptions;
import app.ui.ReaderBaseActivity;
import app.ui.ThrowingTask;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class ArticleDetailsPresenter implements ArticleDetailsView.FlowContainer {

    public final BaseController viewController;
    /**
     * Each supplier is invoked on every use, so whatever it returns at that moment is used, and a
     * null result skips that step.
     */
    public final Function0<ArticleDetailsView> viewProvider;
    public final Function0<ArticleToolsBlock> articleToolsBlock;
    /**
     * The constructor does not null-check this. Only an ArticleSourceFeedProvider sets the flow's
     * publication, and createState hands this loader on as it is.
     */
    public final ItemLoader dataSource;
    public final Function0<AnimatedPagePreview> animatedPagePreview;

    /**
     * Created in the constructor with a listener that holds this presenter. detachView releases it
     * but keeps the reference in this field.
     */
    public ArticleActions flowController;
    /**
     * setCurrentArticle replaces this on every bind. onShare and ArticleToolsCallbacks read it.
     */
    public Service service;
    /**
     * Null until the first bind. It is read through getCurrentArticle, which throws while it is
     * null.
     */
    public Article currentArticle;
    /**
     * What a screen opened from here takes over: the loader of the articles it pages through.
     */
    public Object state;

    public ArticleDetailsPresenter(BaseController viewController,
                                   Function0<? extends ArticleDetailsView> articleDetailsView,
                                   Function0<? extends ArticleToolsBlock> articleToolsBlock,
                                   ItemLoader dataSource,
                                   Function0<? extends AnimatedPagePreview> animatedPagePreview) {

        Intrinsics.checkNotNullParameter(viewController, "viewController");
        Intrinsics.checkNotNullParameter(articleDetailsView, "articleDetailsView");
        Intrinsics.checkNotNullParameter(articleToolsBlock, "articleToolsBlock");
        Intrinsics.checkNotNullParameter(animatedPagePreview, "animatedPagePreview");

        this.viewController = viewController;
        this.viewProvider = (Function0<ArticleDetailsView>) articleDetailsView;
        this.articleToolsBlock = (Function0<ArticleToolsBlock>) articleToolsBlock;
        this.dataSource = dataSource;
        this.animatedPagePreview = (Function0<AnimatedPagePreview>) animatedPagePreview;

        // This is only the starting value; setCurrentArticle later replaces it with a service
        // looked up from the article's library item.
        service = ServiceProvider.getCurrentService();

        ArticleActions flowController = new ArticleActions(viewController.getActivity());
        flowController.service = ServiceProvider.getCurrentService();
        // ArticleFlowListener holds this presenter, so flow events come back here.
        flowController.listener = new ArticleFlowListener(this);

        // publication is set only for feed-backed loaders. For any other ItemLoader, or a null
        // one, it keeps whatever ArticleActions starts with.
        if (dataSource instanceof ArticleSourceFeedProvider) {
            flowController.publication = ((ArticleSourceFeedProvider) dataSource).source.getLibraryItem();
        }

        this.flowController = flowController;

    }

    /**
     * Shows or hides the page preview for the article's last page. A new preview, with false as
     * the last show argument, is used when dy is 0 or the preview is GONE, and a positive dy sets
     * forward. Example: dy = 40 while visible gives forward true and last argument true; dy = 0
     * gives last argument false. Without issue info or a service the preview animates to GONE.
     * With both but no lastPage, nothing happens.
     */
    public final void updatePreview(int dy, Article article, Service service) {
        AnimatedPagePreview animatedPagePreview = this.animatedPagePreview.invoke();
        if (animatedPagePreview != null) {
            IssueInfo issueInfo = article.issueInfo;
            if (issueInfo != null && service != null) {
                boolean visibilityChanged = animatedPagePreview.getVisibility() == View.GONE;
                boolean newPreview = dy == 0 || visibilityChanged;
                boolean forward = dy > 0;
                ArticleMeta lastPage = article.lastPage;
                if (lastPage != null) {
                    String image = issueInfo.getImageUrl(service, lastPage.pageNumber);
                    animatedPagePreview.show(article, image, forward, !newPreview);
                }
            } else {
                animatedPagePreview.runAnimation(View.GONE, 0, 1.0f, 0.0f);
            }
        }
    }

    @Override
    public void openArticle(Article article, int x, int y, View anchor, boolean fromMore) {
        ArticleDetailsView view = viewProvider.invoke();
        if (flowController != null) {
            flowController.onArticleClicked(article, x, y, anchor, fromMore, false);
        }
    }

    @Override
    public void onBookmark(Article article) {
        Service service = ServiceProvider.getCurrentService();
        if (service != null && service.isRegisteredUser()) {
            if (article != null) {
                if (AppComponent2.current().getAppConfiguration().features.pelriDor) {
                    ArticleDetailsView view = viewProvider.invoke();
                    // The dialog gets a null Context when no view is available.
                    EditBookmarkDialog dlg = new EditBookmarkDialog(
                            view == null ? null : view.getContext(),
                            service,
                            null,
                            article.selectedIds,
                            article
                    );
                    dlg.show();
                } else {
                    // trackArticleOpen gets an ArticleEventPoster that puts an ArticleTask on the
                    // EventBus. UiEventHandler is the second subscribe argument, the error
                    // callback, and it runs on the Android main thread.
                    ScreenTracker.trackArticleOpen(service, article, new ArticleEventPoster(article))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ThrowingTask.placeholderTask4, new UiEventHandler(article, this));
                }
            }
        } else {
            ArticleDetailsView view = viewProvider.invoke();
            if (view != null) {
                AppComponent2.current().getUserSettings().requestLogin(view.getContext());
            }
        }
    }

    @Override
    public void onClose() {
        Router router = viewController.getRouter();
        if (router.getBackstackSize() > 0) {
            List<RouterTransaction> transactionHistory = router.getBackstack();

            int index = router.getBackstackSize() - 1;

            Controller previousController = transactionHistory.get(index).controller();
            previousController.overridePopHandler(new SlideTransition());

            router.popController(previousController);
        }
    }

    @Override
    public void onArticleOptions(Article article) {
        if (article != null) {
            if (flowController != null) {
                ArticleActionsView controller = flowController.createController(article, null);
                flowController.lastController = controller;
                ((ArticleDetailsDialog) controller).show(article, null);
            }
        }
    }

    public void clearBackStack() {
        // Pops every controller above the root of this controller's router.
        viewController.getRouter().popToRoot();
    }

    @Override
    public void onAddComment(AddCommentViewFlow flow) {
        if (flowController != null) {
            Article article = getCurrentArticle();
            ArticleActionsView controller = flowController.createController(article, null);
            flowController.lastController = controller;
            ((ArticleDetailsDialog) controller).show(article, null);
        }
    }

    public void onOpinionPosted(Opinion opinion) {

    }

    public void dismissDialog() {
        // Only an ArticleDetailsDialog is closed. Clearing lastController afterwards keeps a
        // second call from dismissing it again.
        if (flowController != null) {
            ArticleActionsView controller = flowController.lastController;
            if (controller instanceof ArticleDetailsDialog) {
                ((ArticleDetailsDialog) controller).dismiss();
                flowController.lastController = null;
            }
        }
    }

    public void onArticleClosed(Article article) {
        if (flowController != null) {
            // Hands the closed article back to the flow controller's openArticle.
            flowController.openArticle(article);
        }
    }

    @Override
    public void onPopupMenu(androidx.appcompat.widget.Toolbar menu) {

    }

    public void onArticleUpdated(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");

        // Titles are the match key, so any article with the same title or name as the current one
        // refreshes the preview. It uses the database's default service rather than this.service,
        // and dy 0 so a new preview is shown.
        if (Intrinsics.areEqual(getCurrentArticle().getTitleOrName(), article.getTitleOrName())) {
            updatePreview(0, article, AppComponent2.current().getDbManager().getDefaultService());
        }
    }

    @Override
    public void onPrint(Article article) {
        if (article == null) {
            return;
        }
        IssueInfo issueInfo = article.issueInfo;
        if (issueInfo == null) {
            return;
        }
        NewspaperInfo newspaperInfo = NewspaperInfo.of(issueInfo.getYear(), issueInfo.getDate());
        newspaperInfo.edition = article.contentUrl;
        ArticleMeta lastPage = article.lastPage;
        newspaperInfo.flags = lastPage == null ? 0 : lastPage.pageNumber;

        ReaderBaseActivity activity = this.viewController.getMainActivity();
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
        options.openMyLibraryItem = true;
        options.forceDownload = true;
        MyLibraryUtils.loadThenOpen(activity, options, null);
    }

    @Override
    public void onTranslationStateChanged(Resource<Boolean> result, Article article) {
        // Only the argument is validated; the result is not acted on here.
        Intrinsics.checkNotNullParameter(article, "article");
    }

    @Override
    public void onTranslate(Article article) {
        showTranslationDialog(article);
    }

    @Override
    public void onShare(Article article) {
        // Passes the host activity, this presenter's service and the article to bookmarkArticle.
        app.article.ArticleActions.bookmarkArticle(viewController.getActivity(), service, article);
    }

    @Override
    public void onComments(Article article) {
        // Comments open the same dialog as onArticleOptions.
        onArticleOptions(article);
    }

    @Override
    public void onSignIn() {
        ArticleDetailsView view = viewProvider.invoke();
        if (view != null) {
            AppComponent2.current().getUserSettings().requestLogin(view.getContext());
        }
    }

    @Override
    public void onRefresh() {
        if (currentArticle != null) {
            // Rebinds the current article and passes null as the next article.
            bindArticle(currentArticle, null);
        }
    }

    @Override
    public void onSubscribe() {
    }

    @Override
    public void onListen(Article article) {
    }

    @Override
    public void onAction(ArticleAction action) {
    }

    /**
     * Subclasses decide what selecting and long-pressing an article do; nothing in this class
     * calls these.
     */
    public abstract void onArticleSelected(Article article);

    public abstract void onArticleLongPressed(Article article);

    /**
     * The opened screen takes over this presenter's loader, so it pages through the same list.
     */
    public Object createState() {
        // The loader reference is also kept in state, so later reads of the field return the same
        // loader.
        state = dataSource;
        return state;
    }

    /**
     * Undoes the listener registration made by bindArticle and releases the flow controller; the
     * field still refers to it afterwards.
     */
    public final void detachView() {
        ArticleDetailsView v = viewProvider.invoke();
        if (v != null) {
            v.setListener(null);
        }
        if (flowController != null) {
            flowController.release();
        }
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException while no article is bound; the return
     * after it is never reached.
     */
    public final Article getCurrentArticle() {
        Article article = currentArticle;
        if (article != null) {
            return article;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
        return null;
    }

    /**
     * issueGuid becomes the library item's service name when article.issueInfo has a library item,
     * and is null otherwise. findService runs with that value either way, so the previous service
     * is always replaced.
     */
    public final void setCurrentArticle(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        currentArticle = article;
        String issueGuid = null;
        if (article.issueInfo != null && article.issueInfo.getLibraryItem() == null) {
            issueGuid = null;
        } else {
            IssueInfo issueInfo = article.issueInfo;
            if (issueInfo != null) {
                MyLibraryItem libraryItem = issueInfo.getLibraryItem();
                if (libraryItem != null) {
                    issueGuid = libraryItem.getServiceName();
                }
            }
        }
        this.service = AppComponent2.current().getDbManager().findService(issueGuid);
    }

    /**
     * setCurrentArticle runs first so the tools block, the view and the preview all get the
     * service that matches this article. The view gets this presenter as its listener, which
     * detachView clears, and nextArticle reaches only the view's bind.
     */
    public final void bindArticle(Article article, Article2 nextArticle) {
        Intrinsics.checkNotNullParameter(article, "article");
        setCurrentArticle(article);

        ArticleToolsBlock toolsBlock = articleToolsBlock.invoke();
        if (toolsBlock != null) {
            toolsBlock.bind(getCurrentArticle(), true, service, new ArticleToolsCallbacks(this));
        }
        ArticleDetailsView view = viewProvider.invoke();
        if (view != null) {
            view.setListener(this);
            view.bindArticle(getCurrentArticle(), service, null, nextArticle, view.getMode(), null);
        }
        // dy 0 makes updatePreview show a new preview rather than step in a direction.
        updatePreview(0, getCurrentArticle(), service);
    }

    /**
     * Needs a view, an article and a non-null summary; the summary is used as the article's
     * language code.
     */
    public final void showTranslationDialog(Article article) {
        ArticleDetailsView view = viewProvider.invoke();
        if (view != null && article != null && article.summary != null) {
            Context context = view.getContext();
            // The holder is shared with AuthActionHandler. Its element stays null unless the
            // original-language option is added.
            Ref.ObjectRef translationOptions = new Ref.ObjectRef<>();

            String ui = article.summary;

            // Offer the original language only when the view currently shows a different one
            if (view.getTranslatedLanguageIso() != null && !Intrinsics.areEqual(view.getTranslatedLanguageIso(), ui)) {
                // Example: summary "de" with the view translated to "en" gives the locale's
                // display name, such as German under an English default locale, followed by the
                // show_original string in parentheses.
                Locale language = new Locale(ui);
                String uiName = language.getDisplayName();
                String prefix = " (%s)";
                Object[] objArr = new Object[1];
                String string = context.getString(R.string.show_original);
                objArr[0] = string;
                String format = String.format(prefix, Arrays.copyOf(objArr, 1));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                String str = Intrinsics.stringPlus(uiName, format);

                translationOptions.element = new TranslationOptions.Language(ui, str, new String[0]);
            }

            // A null Language gives the viewer no original-language option.
            ArticleViewer dialog = new ArticleViewer(context, (TranslationOptions.Language) translationOptions.element);
            dialog.theme = R.style.Theme_Dravino_Info_Dialog_Alert;
            dialog.article = article;
            dialog.mode = view.getMode();

            IssueInfo issueInfo = article.issueInfo;
            // The source is null when the article has no issue info.
            MyLibraryItem libraryItem = issueInfo == null ? null : issueInfo.getLibraryItem();
            dialog.source = libraryItem;
            // The handler gets the same holder, the language code and the context to act on the
            // dialog's result.
            dialog.callback = new AuthActionHandler(this, article, translationOptions, ui, context);
            dialog.show();

        }
    }

}
