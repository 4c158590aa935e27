/*
 * Bundles several unrelated callbacks into one object. Each constructor stores a kind tag and up
 * to five captured values in the generic slots own and first through fourth, and whichever
 * callback runs reads those slots back with casts that match what its constructor stored. accept
 * branches on kind: kind 1 handles a failed authorizeService, and every other kind goes to the
 * branch that stores a loaded section issue list in LatestIssuesRepository. onProcessingDone opens
 * a freshly ordered issue, and onTranslationResolved rebinds an article and may offer
 * auto-translation; neither checks kind. Slot order differs per constructor, so a constructor and
 * its reader must change together.
 */
package app.auth;

import android.content.Context;

import app.analytics2.AnalyticsTracker;
import app.article.model.Article;
import app.articledetails.ArticleDetailsPresenter;
import app.articledetails.AutoTranslateDialogListener;
import autotranslate2.AutoTranslationRepository;
import autotranslate2.TranslationFlowType;
import bookmarks.ArticleViewer;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.catalog2.LatestIssuesRepository;
import app.common.IssueOrderHelper;
import app.common.Resource;
import app.di.ServiceLocator;
import logging.Logger;
import app.navigation.NavigationHost;
import app.navigation.Navigator;
import translation.TranslationOptions;
import app.ui.ReaderBaseActivity;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.exception.DeviceLimitException;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate.AutoTranslateDialog;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

public final class AuthActionHandler implements DeviceAuthorization.AuthResultListener, io.reactivex.functions.Consumer,
        IssueOrderHelper.ProcessingListener, ArticleViewer.TranslationResultListener {
    /**
     * Picks the branch in accept; the constructors set it to a value from 0 to 4.
     */
    public final int kind;
    /**
     * The meaning of own and first through fourth depends on the constructor used, and every
     * reader casts them without checks, so a slot holding the wrong type fails with
     * ClassCastException at callback time.
     */
    public final Object own;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 1: {
                DeviceAuthorization auth = (DeviceAuthorization) own;
                String user = (String) first;
                String password = (String) second;
                String key = (String) third;
                String serviceId = (String) fourth;
                Throwable error = (Throwable) o;
                // Storing the user name in the exception's extras lets the device-limit dialog in
                // showAuthError pass it on, since that dialog hands the same Bundle to
                // DialogClickListener2.
                if (error instanceof DeviceLimitException) {
                    ((DeviceLimitException) error).extras.putString("username", user);
                }
                // The retry action reruns authorizeService with the same user, password, key and
                // service id, so choosing retry in the network-error dialog starts a fresh
                // request.
                auth.showAuthError(error, () -> auth.authorizeService(user, password, key, serviceId));
                return;
            }
            default: {
                LatestIssuesRepository repository = (LatestIssuesRepository) own;
                kotlin.Pair key = (kotlin.Pair) first;
                List emptyCatalogResponse = (List) fourth;
                Resource resource = (Resource) second;
                kotlin.jvm.functions.Function1 loadCompletion = (kotlin.jvm.functions.Function1) third;
                List list = (List) o;
                // The reload flag is read before the new list is stored; a missing entry counts as
                // false.
                Boolean reload = repository.sectionLoadingFlags.get(key);
                boolean booleanValue = reload == null ? Boolean.FALSE : reload;
                // This is an identity check against the sentinel list given to the constructor.
                // When it matches, the previous resource is stored and reported unchanged. A real
                // list is wrapped into a success resource instead. A null list stores nothing and
                // invokes nothing, but the reload check below still runs.
                if (list == emptyCatalogResponse) {
                    repository.sectionIssues.put(key, resource);
                    loadCompletion.invoke(resource);
                } else if (list != null) {
                    Resource.Success success = Resource.toSuccess(resource, list, false, 2, null);
                    repository.sectionIssues.put(key, success);
                    loadCompletion.invoke(success);
                }
                // a reload was requested while loading, so load once more
                if (booleanValue) {
                    // The flag is removed before the reload starts. Otherwise the completion of
                    // that reload would find it set again and start yet another load.
                    repository.sectionLoadingFlags.remove(key);
                    repository.getSectionIssues(key, loadCompletion);
                }
                return;
            }
        }
    }

    /**
     * Runs when ordering finishes. The issue opens only on success and when either
     * openMyLibraryItem or openImmediately is set.
     */
    @Override
    public void onProcessingDone(boolean success) {
        CatalogItem item = (CatalogItem) own;
        IssueOpener.OpenOptions options = (IssueOpener.OpenOptions) first;
        ReaderBaseActivity activity = (ReaderBaseActivity) second;
        NewspaperInfo info = (NewspaperInfo) third;
        Runnable callback = (Runnable) fourth;
        Logger.d("OpenNewspaperHelper", "Order completed for " + item.title);
        if (success && (options.openMyLibraryItem || options.openImmediately)) {
            Logger.d("OpenNewspaperHelper", "Opening My Library Item");
            MyLibraryUtils.openNewspaperIssue(activity, info, callback);
        }
        // This runs whether or not the order succeeded. The preference is cleared before
        // navigating, so the settings page is pushed at most once per time the flag is set. If the
        // activity is not a NavigationHost, the flag is still cleared but no page is shown.
        if (ServiceLocator.getInstance().getBooksProvider().preferences.getBoolean("request_user_info", false)) {
            ServiceLocator.getInstance().getBooksProvider().setRequestUserInfo(false);
            if (activity instanceof NavigationHost) {
                com.bluelinelabs.conductor.Router router = Navigator.getRouter(activity);
                ServiceLocator.getInstance().getNavigationController().pushSettingsPage(router);
            }
        }
    }

    @Override
    public void onTranslationResolved(TranslationOptions.Language language) {
        ArticleDetailsPresenter presenter = (ArticleDetailsPresenter) own;
        Article article = (Article) second;
        Ref.ObjectRef original = (Ref.ObjectRef) third;
        String languageCode = (String) first;
        Context context = (Context) fourth;
        // If the provider returns no view, nothing happens, including no rebinding.
        ArticleDetailsView view = presenter.viewProvider.invoke();
        if (view != null) {
            presenter.bindArticle(article, null);
            view.translationLanguage = language;
            // The shared Ref may already hold the article's source language. If it does not, one
            // is built from languageCode; for example "de" gets the display name new
            // Locale("de").getDisplayName() in the device's default locale, such as "German".
            TranslationOptions.Language originalLanguage = (TranslationOptions.Language) original.element;
            if (originalLanguage == null) {
                originalLanguage = new TranslationOptions.Language(languageCode,
                        new Locale(languageCode).getDisplayName(), new String[0]);
            }
            AutoTranslationRepository repository = ServiceLocator.getInstance().autoTranslateController.autoTranslationRepository;
            // The dialog is offered only in TextView mode and only when the repository allows it
            // for the article-details flow.
            if (view.mode == ArticleHtmlController.ViewMode.TextView
                    && repository.shouldOfferAutoTranslate(originalLanguage, language, TranslationFlowType.ARTICLE_DETAILS)) {
                AutoTranslateDialogListener listener = new AutoTranslateDialogListener(presenter);
                new AutoTranslateDialog().show(context,
                        new AutoTranslateDialog.Content(originalLanguage, language),
                        AnalyticsTracker.ArticleSource.DOWNLOADED_ARTICLE, listener);
            }
        }
    }

    /**
     * Kind 2 is used only through onProcessingDone.
     */
    public AuthActionHandler(CatalogItem item, IssueOpener.OpenOptions options, ReaderBaseActivity activity,
            NewspaperInfo info, Runnable callback) {
        kind = 2;
        own = item;
        first = options;
        second = activity;
        third = info;
        fourth = callback;
    }

    /**
     * Kind 4; note that first holds the language code and second holds the article, unlike the
     * other constructors' order.
     */
    public AuthActionHandler(ArticleDetailsPresenter presenter, Article article, Ref.ObjectRef original, String languageCode,
            Context context) {
        kind = 4;
        own = presenter;
        second = article;
        third = original;
        first = languageCode;
        fourth = context;
    }

    /**
     * Kind 3, which accept serves in its default branch; fourth holds the sentinel list that marks
     * an empty catalog response.
     */
    public AuthActionHandler(LatestIssuesRepository repository, kotlin.Pair key, List emptyCatalogResponse,
            Resource resource, kotlin.jvm.functions.Function1 loadCompletion) {
        kind = 3;
        own = repository;
        first = key;
        fourth = emptyCatalogResponse;
        second = resource;
        third = loadCompletion;
    }

    /**
     * Kind 1: the error consumer for authorizeService; fourth holds the service id used for the
     * retry.
     */
    public AuthActionHandler(DeviceAuthorization auth, String user, String password, String key, String serviceId) {
        kind = 1;
        own = auth;
        first = user;
        second = password;
        third = key;
        fourth = serviceId;
    }

    /**
     * Kind 0 keeps a List in fourth where kind 1 keeps the service id.
     */
    public AuthActionHandler(DeviceAuthorization auth, String user, String password, String key, List token) {
        kind = 0;
        own = auth;
        first = user;
        second = password;
        third = key;
        fourth = token;
    }
}
