/*
 * Specialises Navigator2 for the main app: it supplies the home intent to MainActivity and the
 * change handlers, and builds the bookmarks feed, collection home and article reader screens.
 * openCollection and openReader create a controller, wrap it in a RouterTransaction with push and
 * pop animations, and push it onto the router passed in, while openBookmarks goes through
 * pushControllerByClass with an intent.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.di.AppConfig;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import ep.odyssey.Odyssey;

import app.common.ServiceReachabilityManager;
import app.common.ServiceRegistry;

import app.feed.ItemLoader;

import nn.Intrinsics;

import app.articles.ArticleDetailsViewController;
import app.articles.HomeController;
import app.articles.NewsFeedController;

import translation.TranslationOptions;

import factory.PlatformProvider;

import transition.ScaleFadeTransition;

import app.article.model.Article;
import app.article.model.Article2;

public class MainNavigator extends Navigator2 {
    public MainNavigator(Context context, ServiceRegistry serviceRegistry, AppConfig appConfig, ServiceReachabilityManager serviceReachabilityManager, PlatformProvider platformProvider) {
        super(context, serviceRegistry, appConfig, serviceReachabilityManager, platformProvider);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public ControllerChangeHandler createChangeHandler(boolean z) {
        // Forwards the flag unchanged, so every change handler this navigator creates is a push
        // handler.
        return createPushHandler(z);
    }

    @Override
    public Intent createHomeIntent() {
        return new Intent(this.context, MainActivity.class);
    }

    @Override
    public void openBookmarks(Router router) {
        Intent intent = new Intent();
        // The intent carries the Bookmarks view mode as the string extra mode, built from the enum
        // constant's name.
        intent.putExtra("mode", ArticleHtmlController.ViewMode.Bookmarks.name());
        pushControllerByClass(router, NewsFeedController.class, intent);
    }

    @Override
    public void openCollection(Router router, String str, Collection collection, String str2) {
        // Only the collection reaches HomeController; both string arguments go no further.
        HomeController homeController = new HomeController(collection);
        RouterTransaction routeTransaction = RouterTransaction.with(homeController);
        // Push and pop each get their own ScaleFadeTransition instance.
        ScaleFadeTransition scaleFadeTransition = new ScaleFadeTransition();
        routeTransaction.pushChangeHandler(scaleFadeTransition);
        ScaleFadeTransition scaleFadeTransition2 = new ScaleFadeTransition();
        routeTransaction.popChangeHandler(scaleFadeTransition2);
        router.pushController(routeTransaction);
    }

    @Override
    public void openReader(Router router, Article article, Article2 article2, ItemLoader itemLoader, Odyssey odyssey, TranslationOptions.Language language, ArticleHtmlController.ViewMode viewMode, Runnable runnable) {
        // A null router makes the call do nothing; a null article throws at the check below
        // instead of creating a controller.
        if (router != null) {
            Intrinsics.checkNotNull(article);
            ArticleDetailsViewController articleDetailsViewController = new ArticleDetailsViewController();
            // The controller's fields are set before the transaction is built, so they are in
            // place when it is pushed.
            articleDetailsViewController.currentArticle = article;
            articleDetailsViewController.articleDataProvider = itemLoader;
            articleDetailsViewController.pdfDocumentController = odyssey;
            articleDetailsViewController.postTranslation = language;
            articleDetailsViewController.onStopCallback = runnable;
            articleDetailsViewController.pelriDorMode = viewMode;
            RouterTransaction routeTransaction = RouterTransaction.with(articleDetailsViewController);
            // Both directions use createTransitionHandler(true).
            routeTransaction.pushChangeHandler(createTransitionHandler(true));
            routeTransaction.popChangeHandler(createTransitionHandler(true));
            router.pushController(routeTransaction);
        }
    }
}
