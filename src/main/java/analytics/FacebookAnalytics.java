/*
 * Connects the app's AnalyticsTracker callbacks to the Facebook app-events logger, but within this
 * class the logger is used only when a purchase completes. The logger is the class's only state
 * and is made once from the Context given to the constructor. onMessageShown hands off to
 * AnalyticsTracker.ContentEvents.logContentView with this tracker. The remaining callbacks are
 * empty or only pass their arguments to nn.h_2.e, so most events send nothing from here.
 */
package analytics;

import android.app.Activity;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.article.model.Article;
import logging.Logger;
import app.analytics2.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.Currency;

public final class FacebookAnalytics implements AnalyticsTracker {
    /**
     * Set in the constructor and never replaced; within this class only onPurchaseCompleted reads
     * it.
     */
    public final AppEventsLogger logger;

    public FacebookAnalytics(Context context) {
        // Created through the Facebook SDK's companion factory from the supplied Context.
        this.logger = AppEventsLogger.Companion.newLogger(context);
    }

    @Override
    public void onServiceConnected(String str, Service service) {
        nn.h_2.e(str, "method");
        nn.h_2.e(service, "service");
    }

    /**
     * Purchase starts are not reported; nothing purchase-related is logged until
     * onPurchaseCompleted.
     */
    @Override
    public void onPurchaseStarted(String str, String str2, String str3, String str4) {
    }

    /**
     * Sends the amount and currency code as a Facebook purchase event. For example, (4.99, "EUR")
     * logs BigDecimal 4.99 in euros, because BigDecimal.valueOf goes through Double.toString and
     * keeps the short decimal form rather than the exact binary value.
     */
    @Override
    public void onPurchaseCompleted(double d, String str) {
        try {
            this.logger.logPurchase(BigDecimal.valueOf(d), Currency.getInstance(str));
        } catch (Throwable th) {
            // Catching Throwable keeps failures from reaching the caller. A NaN or infinite amount
            // makes BigDecimal.valueOf throw NumberFormatException, and a code that is not ISO
            // 4217 makes Currency.getInstance throw IllegalArgumentException. In each case no
            // event is sent, and the error only goes to Logger.error under the "FacebookAnalytics"
            // tag.
            Logger.error("FacebookAnalytics", th);
        }
    }

    /**
     * Restored purchases produce no Facebook event here.
     */
    @Override
    public void onRestorePurchases() {
    }

    @Override
    public void onProductSelected(ProductType productType) {
    }

    @Override
    public void onSearchQuery(String str) {
    }

    @Override
    public void onSearchResults(String str, String str2) {
    }

    @Override
    public void onCategoryChanged(String str) {
    }

    @Override
    public void onFavoriteChanged(CatalogItem catalogItem, boolean z) {
        nn.h_2.e(catalogItem, "newspaper");
    }

    @Override
    public void onLibraryItemAdded(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void onLibraryItemRemoved(MyLibraryItem myLibraryItem) {
        nn.h_2.e(myLibraryItem, "item");
    }

    @Override
    public void onLibraryItemOpened(MyLibraryItem myLibraryItem) {
        // Passes this, not the item, to nn.h_2.e; the item argument itself is never used.
        nn.h_2.e(this, "this");
    }

    @Override
    public void openLibraryItem(Activity activity, MyLibraryItem myLibraryItem) {
        nn.h_2.e(myLibraryItem, "newspaper");
    }

    @Override
    public void onDownloadStateChanged(boolean z, String str, String str2, AnalyticsTracker.ArticleSource articleSource) {
    }

    @Override
    public void openLibraryMenu(Activity activity, MyLibraryItem myLibraryItem) {
        nn.h_2.e(myLibraryItem, "newspaper");
    }

    @Override
    public void openPublicationDetail(Activity activity, CatalogItem catalogItem) {
        nn.h_2.e(activity, "context");
    }

    @Override
    public void openLibrary(Activity activity) {
    }

    @Override
    public void openIssueList(Activity activity) {
    }

    @Override
    public void openIssue(Activity activity, Article article) {
    }

    @Override
    public void openFeed(Activity activity) {
    }

    @Override
    public void openAccount(Activity activity) {
    }

    @Override
    public void onTagSelected(String str) {
    }

    @Override
    public void onNotificationsToggled(boolean z) {
    }

    @Override
    public void onSignOut() {
    }

    /**
     * Catalog item views are not logged by this tracker.
     */
    @Override
    public void onCatalogItemViewed(CatalogItem catalogItem) {
    }

    @Override
    public void onPageChanged(int i) {
    }

    @Override
    public void onShareRequested(Article article, String str) {
    }

    @Override
    public void onMessageShown(String str, String str2) {
        // Apart from onPurchaseCompleted, this is the only callback here that calls anything other
        // than nn.h_2.e; it passes both strings and this tracker to the shared helper.
        AnalyticsTracker.ContentEvents.logContentView((AnalyticsTracker) this, str, str2);
    }

    @Override
    public void onAutoRenewToggled(boolean z) {
    }

    @Override
    public void onErrorMessage(String str) {
    }

    @Override
    public void onPermissionResult(ConsentState consentState) {
    }

    @Override
    public void openOnboarding(Activity activity) {
    }

    @Override
    public void openOnboardingStep(Activity activity, String str, ContentTab contentTab) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onShareTargetSelected(ContentKind contentKind, String str) {
    }

    @Override
    public void openArticle(Activity activity, Article article) {
    }

    @Override
    public void openWebPage(Activity activity, String str, String str2) {
    }

    @Override
    public void onPromoAction(PromotionType promotionType, DialogAction dialogAction, HomeTab homeTab) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onContentShared(String str, String str2, Article article, Article article2, boolean z) {
    }

    @Override
    public void onDeepLink(String str) {
    }

    /**
     * Paywall impressions are not forwarded to Facebook.
     */
    @Override
    public void onPaywallShown(String str, String str2, ArticleSource articleSource) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void openUrl(Activity activity, String str) {
    }

    @Override
    public void openTitle(Activity activity, String str) {
    }

    @Override
    public void openHelp(Activity activity) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void openArchive(Activity activity) {
    }

    @Override
    public void openDownloads(Activity activity) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void openSettings(Activity activity) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void openProfile(Activity activity) {
    }

    @Override
    public void onEmailPermission(String str, boolean z) {
    }

    /**
     * Subscribe requests are not logged; only a purchase reported through onPurchaseCompleted
     * reaches the logger.
     */
    @Override
    public void onSubscribeRequested() {
    }

    @Override
    public void openCollection(Activity activity, Collection collection) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void openCatalogItem(Activity activity, CatalogItem catalogItem) {
        nn.h_2.e(activity, "context");
        nn.h_2.e(catalogItem, "newspaper");
    }

    @Override
    public void openSubscriptionOptions(Activity activity) {
    }

    @Override
    public void onCatalogPublicationOpened(CatalogItem catalogItem) {
    }

    @Override
    public void onPublicationSelected(CatalogItem catalogItem) {
    }

    @Override
    public void onItemAddedToCart(PurchaseItem purchaseItem, CatalogItem catalogItem) {
    }

    @Override
    public void openSearch(Activity activity, String str) {
    }

    /**
     * Purchases reported with a PurchaseItem send nothing; Facebook revenue comes only from
     * onPurchaseCompleted.
     */
    @Override
    public void onItemPurchased(PurchaseItem purchaseItem, CatalogItem catalogItem) {
    }

    /**
     * Lifecycle callbacks such as onPause are no-ops, so this tracker keeps no per-screen state.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void openPremium(Activity activity) {
    }
}
