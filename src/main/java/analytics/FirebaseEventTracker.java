/*
 * Turns app, screen, search and sponsor callbacks into Firebase Analytics events. Each callback
 * takes one of three paths: it fills a Bundle and logs a named event, it calls logScreenView to
 * log a screen_view whose screen_class is a fixed PR_ label, or it does nothing. The only shared
 * state is the two final fields: analytics, which every logging path checks for null first, and
 * preferences, whose current hotspot info supplies the sponsor tap parameters. onRefresh is the
 * exception: it logs nothing itself and subscribes to a subscription-status load instead. No
 * Activity argument is ever written into an event.
 */
package analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.analytics2.AnalyticsTracker;
import app.analytics2.ScreenListener;
import app.analytics2.SearchTrackingListener;
import app.analytics2.SponsorTrackingListener;
import app.article.model.Article;
import app.callback.CallbackDispatcher;
import app.callbacks4.TrialPresenter;
import app.feed2.HotspotManager;
import app.publication.tasks.SubscriptionRepository;
import nn.h_2;

/**
 * One instance serves as the tracker, sponsor, search and screen listener at once. Callbacks that
 * an interface requires but this class does not report keep empty bodies.
 */
public final class FirebaseEventTracker implements AnalyticsTracker, SponsorTrackingListener, SearchTrackingListener, ScreenListener {
    /**
     * May be null. In that case every method that would log returns without effect, and any
     * argument dereference inside the null guard is skipped as well.
     */
    public final FirebaseAnalytics analytics;
    /**
     * Read only by the two sponsor tap methods, which dereference currentInfo without a null
     * check.
     */
    public final HotspotManager preferences;

    /**
     * Neither argument is checked here. A null analytics silences all events, while a null
     * preferences only surfaces when a sponsor tap is tracked with analytics set.
     */
    public FirebaseEventTracker(FirebaseAnalytics firebaseAnalytics, HotspotManager hotspotManager) {
        this.analytics = firebaseAnalytics;
        this.preferences = hotspotManager;
    }

    // tracker calls

    @Override
    public void onCatalogItemViewed(CatalogItem item) {
        // Logs PR_Favorite_Removed with the display id as title. The item is dereferenced only
        // inside the guard, so a null item throws only when analytics is set.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getDisplayId());
            firebaseAnalytics.logEvent("PR_Favorite_Removed", bundle);
        }
    }

    @Override
    public void onCatalogPublicationOpened(CatalogItem item) {
        // Mirror of the method above, logging PR_Favorite_Added with the same title parameter.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getDisplayId());
            firebaseAnalytics.logEvent("PR_Favorite_Added", bundle);
        }
    }

    @Override
    public void onRatingSubmitted(int number, String id, String name) {
        // All three arguments are ignored; only a screen_view named Books with class PR_Book_Order
        // is sent.
        logScreenView("Books", "PR_Book_Order");
    }

    @Override
    public void onReminderScheduled(int number, String id, String name) {
        // Same as onRatingSubmitted but with screen class PR_Book_Read, again ignoring the
        // arguments.
        logScreenView("Books", "PR_Book_Read");
    }

    @Override
    public void onEmptyState() {
        logScreenView("Books", "PR_BookLimitMessage");
    }

    /**
     * No event is sent for this callback, nor for onPause and onStop below.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSubscribeRequested() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Passes a null Bundle, so the event carries no parameters; onResume does the same
            // with PR_Threshold_30articlesFeed.
            firebaseAnalytics.logEvent("PR_Threshold_10articlesFeed", null);
        }
    }

    @Override
    public void onResume() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Threshold_30articlesFeed", null);
        }
    }

    @Override
    public void onPurchaseStarted(String id, String name, String type, String value) {
    }

    @Override
    public void onPurchaseCompleted(double value, String currency) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The value is stored as a double and the currency string as given, under the standard
            // purchase event name.
            bundle.putDouble("value", value);
            bundle.putString("currency", currency);
            firebaseAnalytics.logEvent("purchase", bundle);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onShareTargetSelected(ContentKind contentKind, String title) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The content parameter holds contentKind.name(), so contentKind must be non-null
            // whenever analytics is set.
            bundle.putString("content", contentKind.name());
            bundle.putString("title", title);
            firebaseAnalytics.logEvent("PR_Shared", bundle);
        }
    }

    @Override
    public void onEmailPermission(String name, boolean enabled) {
    }

    @Override
    public void onAutoRenewToggled(boolean enabled) {
    }

    @Override
    public void onRestorePurchases() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Parameterless like onSubscribeRequested, under the name PR_Threshold_10issuesopen.
            firebaseAnalytics.logEvent("PR_Threshold_10issuesopen", null);
        }
    }

    @Override
    public void onPermissionResult(ConsentState consentState) {
    }

    @Override
    public void onLibraryItemRemoved(MyLibraryItem myLibraryItem) {
        // Only h_2.e is called on the item; nothing is logged for a removed library item.
        h_2.e(myLibraryItem, "item");
    }

    @Override
    public void onProductSelected(ProductType productType) {
    }

    @Override
    public void onMessageShown(String contentId, String contentName) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("content_id", contentId);
            bundle.putString("content_name", contentName);
            // contentId and contentName are copied without any check into content_id and
            // content_name.
            firebaseAnalytics.logEvent("PR_Payment_Restore", bundle);
        }
    }

    @Override
    public void onNotificationsToggled(boolean result) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", result);
            // The result is stored as a boolean, so reports see true or false rather than a
            // string.
            firebaseAnalytics.logEvent("PR_Account_Delete", bundle);
        }
    }

    @Override
    public void onPaywallShown(String id, String name, ArticleSource articleSource) {
    }

    @Override
    public void onPromoAction(PromotionType promotionType, DialogAction dialogAction, HomeTab homeTab) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The card, action and context values come from getValue() on each argument. All three
            // arguments must be non-null once analytics is set, or the call throws before anything
            // is logged.
            bundle.putString("card", promotionType.getValue());
            bundle.putString("action", dialogAction.getValue());
            bundle.putString("context", homeTab.getValue());
            firebaseAnalytics.logEvent("PR_Banner", bundle);
        }
    }

    @Override
    public void onSignOut() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Another parameterless event; onFinish, onStart and onLogout follow the same pattern,
            // each with its own PR_ name.
            firebaseAnalytics.logEvent("PR_BillingInfo_Form", null);
        }
    }

    @Override
    public void onDownloadStateChanged(boolean enabled, String id, String name, ArticleSource articleSource) {
    }

    @Override
    public void onCategoryChanged(String copy) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The copy argument is sent unchanged; no other information about the button is added.
            bundle.putString("copy", copy);
            firebaseAnalytics.logEvent("PR_UI_SubscribeToReadButton", bundle);
        }
    }

    @Override
    public void onContentShared(String id, String name, Article article, Article relatedArticle, boolean enabled) {
    }

    @Override
    public void openAccount(Activity activity) {
        // Uses the fixed screen name Downloaded with class PR_Downloaded. openProfile,
        // openArchive, openHelp, openIssueList and openOnboarding follow the same fixed-label
        // pattern.
        logScreenView("Downloaded", "PR_Downloaded");
    }

    @Override
    public void openProfile(Activity activity) {
        logScreenView("Accounts", "PR_Accounts");
    }

    @Override
    public void openArchive(Activity activity) {
        logScreenView("For You", "PR_Feed_Flow");
    }

    @Override
    public void openArticle(Activity activity, Article article) {
        // buildSlug() runs before logScreenView checks analytics, so the article must be non-null
        // even when nothing will be logged. Two articles with the same slug are indistinguishable
        // in screen_view reports.
        String slug = article.buildSlug();
        h_2.d(slug, "article.slug");
        logScreenView(slug, "PR_Article_Text");
    }

    @Override
    public void openCatalogItem(Activity activity, CatalogItem catalogItem) {
        h_2.e(activity, "context");
        h_2.e(catalogItem, "newspaper");
        // The screen name is whatever h_2.j returns for the prefix Order and the display id.
        // openCollection, openIssue, openTitle and openPublicationDetail build their screen names
        // the same way, each with its own prefix.
        logScreenView(h_2.j("Order ", catalogItem.getDisplayId()), "PR_Issue_Order");
    }

    @Override
    public void openCollection(Activity activity, Collection collection) {
        // collection.name is evaluated before logScreenView checks analytics, so a null collection
        // throws even when analytics is null.
        logScreenView(h_2.j("Bookmarks - ", collection.name), "PR_Bookmarks");
    }

    @Override
    public void openHelp(Activity activity) {
        logScreenView("Hotspot Map", "PR_Hotspot_Map");
    }

    @Override
    public void openDownloads(Activity activity) {
    }

    @Override
    public void openIssue(Activity activity, Article article) {
        // buildSlug() runs before the guard, as in openArticle.
        logScreenView(h_2.j("Comments list for ", article.buildSlug()), "PR_Comments");
    }

    @Override
    public void openIssueList(Activity activity) {
        logScreenView("Onboarding Titles", "PR_Onboarding_Titles");
    }

    @Override
    public void openLibrary(Activity activity) {
    }

    @Override
    public void openLibraryItem(Activity activity, MyLibraryItem myLibraryItem) {
        h_2.e(myLibraryItem, "newspaper");
        // The issue id from getIssueInfo() becomes the screen name. openLibraryMenu sends the same
        // name with class PR_Issue_Flow, so only the screen class tells the two apart.
        String slug = myLibraryItem.getIssueInfo().getIssueId();
        h_2.d(slug, "newspaper.issue.slug");
        logScreenView(slug, "PR_Replica");
    }

    @Override
    public void onLibraryItemOpened(MyLibraryItem myLibraryItem) {
        // Nothing is logged when a library item is opened; onLibraryItemAdded is likewise empty.
        h_2.e(this, "this");
    }

    @Override
    public void openLibraryMenu(Activity activity, MyLibraryItem myLibraryItem) {
        h_2.e(myLibraryItem, "newspaper");
        String slug = myLibraryItem.getIssueInfo().getIssueId();
        h_2.d(slug, "newspaper.issue.slug");
        logScreenView(slug, "PR_Issue_Flow");
    }

    @Override
    public void onLibraryItemAdded(MyLibraryItem myLibraryItem) {
    }

    @Override
    public void openOnboarding(Activity activity) {
        logScreenView("Onboarding Interests", "PR_Onboarding_Interests");
    }

    @Override
    public void openOnboardingStep(Activity activity, String query, ContentTab contentTab) {
        // String concatenation turns a null query into the text null. For query jazz and a tab
        // value of Articles, the name is Search Results for jazz (Articles).
        logScreenView("Search Results for " + query + " (" + contentTab.getValue() + ")", "PR_Search");
    }

    @Override
    public void openPremium(Activity activity) {
    }

    @Override
    public void onPublicationSelected(CatalogItem catalogItem) {
        // catalogItem may be null here: every read of it is guarded, so the event is still sent,
        // with empty fields.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // contentName starts empty and is still empty when it serves as the fallback for a
            // missing cid. A missing cid therefore gives an empty content_id, not the display id,
            // and reordering these steps would change that.
            String contentName = "";
            String contentId = catalogItem != null ? catalogItem.cid : null;
            if (contentId == null) {
                contentId = contentName;
            }
            bundle.putString("content_id", contentId);
            // For example, an item with cid 42, display id Daily and no type yields content_id 42,
            // content_name Daily and an empty content_category. A null catalogItem yields three
            // empty strings.
            String displayId = catalogItem != null ? catalogItem.getDisplayId() : null;
            if (displayId != null) {
                contentName = displayId;
            }
            bundle.putString("content_name", contentName);
            String category = "";
            if (catalogItem != null) {
                // The category stays empty unless the item, its type and the type's analytics name
                // are all non-null.
                CatalogItem.PublicationType publicationType = catalogItem.type;
                if (publicationType != null) {
                    String analyticsName = publicationType.getAnalyticsName();
                    if (analyticsName != null) {
                        category = analyticsName;
                    }
                }
            }
            bundle.putString("content_category", category);
            firebaseAnalytics.logEvent("view_item_list", bundle);
        }
    }

    @Override
    public void openPublicationDetail(Activity activity, CatalogItem catalogItem) {
        h_2.e(activity, "context");
        // getDisplayId() runs before logScreenView, so catalogItem must be non-null even when
        // analytics is null.
        logScreenView(h_2.j("Listen to ", catalogItem.getDisplayId()), "PR_Listen");
    }


    @Override
    public void openSearch(Activity activity, String screenName) {
        // The caller's screenName is used as is, under class PR_Catalog.
        logScreenView(screenName, "PR_Catalog");
    }

    @Override
    public void openSettings(Activity activity) {
    }

    @Override
    public void openSubscriptionOptions(Activity activity) {
    }

    @Override
    public void openTitle(Activity activity, String section) {
        // The section string feeds the h_2.j result that is used as the screen name, under class
        // PR_Settings.
        logScreenView(h_2.j("Section - ", section), "PR_Settings");
    }

    @Override
    public void openUrl(Activity activity, String term) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("term", term);
            firebaseAnalytics.logEvent("PR_Search_Activated", bundle);
        }
    }

    @Override
    public void openFeed(Activity activity) {
    }

    @Override
    public void onDeepLink(String method) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            // The method string is sent under the standard sign_up event, the counterpart of the
            // login event in onServiceConnected.
            firebaseAnalytics.logEvent("sign_up", bundle);
        }
    }

    @Override
    public void onDestroy() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // The standard add_payment_info event, sent with a null Bundle and so without
            // parameters.
            firebaseAnalytics.logEvent("add_payment_info", null);
        }
    }

    @Override
    public void onErrorMessage(String interest) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("interest", interest);
            // Counterpart of onSearchQuery: it uses the same interest key, but logs
            // PR_Interest_Removed.
            firebaseAnalytics.logEvent("PR_Interest_Removed", bundle);
        }
    }

    @Override
    public void onFavoriteChanged(CatalogItem catalogItem, boolean added) {
        h_2.e(catalogItem, "newspaper");
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // added true gives action added and false gives removed. For example, unticking a
            // title Daily sends action removed and title Daily as PR_AutoDownload_Switched.
            bundle.putString("action", added ? "added" : "removed");
            bundle.putString("title", catalogItem.getDisplayId());
            firebaseAnalytics.logEvent("PR_AutoDownload_Switched", bundle);
        }
    }

    @Override
    public void onFinish() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signup_Form", null);
        }
    }

    @Override
    public void onItemAddedToCart(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // purchaseItem and its itemCategory are dereferenced directly, so both must be
            // non-null. The price and value go in as doubles and the quantity as an int.
            bundle.putString("item_id", purchaseItem.itemId);
            bundle.putString("item_name", purchaseItem.itemName);
            bundle.putString("item_category", purchaseItem.itemCategory.getValue());
            bundle.putDouble("price", purchaseItem.price);
            bundle.putString("currency", purchaseItem.currency);
            bundle.putInt("quantity", purchaseItem.quantity);
            bundle.putDouble("value", purchaseItem.value);
            // Uses the same content fields and fallbacks as onPublicationSelected, so any change
            // to that derivation must be made in all three copies.
            String contentName = "";
            String contentId = catalogItem != null ? catalogItem.cid : null;
            if (contentId == null) {
                contentId = contentName;
            }
            bundle.putString("content_id", contentId);
            String displayId = catalogItem != null ? catalogItem.getDisplayId() : null;
            if (displayId != null) {
                contentName = displayId;
            }
            bundle.putString("content_name", contentName);
            String category = "";
            if (catalogItem != null) {
                CatalogItem.PublicationType publicationType = catalogItem.type;
                if (publicationType != null) {
                    String analyticsName = publicationType.getAnalyticsName();
                    if (analyticsName != null) {
                        category = analyticsName;
                    }
                }
            }
            bundle.putString("content_category", category);
            firebaseAnalytics.logEvent("add_to_cart", bundle);
        }
    }

    @Override
    public void onItemPurchased(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Sends the standard view_item event with only the id, name and category from
            // purchaseItem. Unlike onItemAddedToCart, it leaves out price, currency, quantity and
            // value.
            bundle.putString("item_id", purchaseItem.itemId);
            bundle.putString("item_name", purchaseItem.itemName);
            bundle.putString("item_category", purchaseItem.itemCategory.getValue());
            String contentName = "";
            String contentId = catalogItem != null ? catalogItem.cid : null;
            if (contentId == null) {
                contentId = contentName;
            }
            bundle.putString("content_id", contentId);
            String displayId = catalogItem != null ? catalogItem.getDisplayId() : null;
            if (displayId != null) {
                contentName = displayId;
            }
            bundle.putString("content_name", contentName);
            String category = "";
            if (catalogItem != null) {
                CatalogItem.PublicationType publicationType = catalogItem.type;
                if (publicationType != null) {
                    String analyticsName = publicationType.getAnalyticsName();
                    if (analyticsName != null) {
                        category = analyticsName;
                    }
                }
            }
            bundle.putString("content_category", category);
            firebaseAnalytics.logEvent("view_item", bundle);
        }
    }

    @Override
    public void onLogout() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_All_Payment_Options", null);
        }
    }

    @Override
    public void onPageChanged(int age) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The int is passed through unchanged under age, so zero or negative values are sent
            // as they are.
            bundle.putInt("age", age);
            firebaseAnalytics.logEvent("PR_Issue_Date_Changed", bundle);
        }
    }

    /**
     * Nothing is logged here directly: once the subscription status of the current service is
     * loaded, its plan and status become the SubscriptionType and SubscriptionName user properties.
     */
    @Override
    public void onRefresh() {
        SubscriptionRepository.loadSubscriptionStatus(TrialPresenter.currentService()).subscribe(CallbackDispatcher.ON_SERVICE_STATUS);
    }

    @Override
    public void onSearchQuery(String query) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // The query is logged under the key interest, not query, as PR_Interest_Added.
            bundle.putString("interest", query);
            firebaseAnalytics.logEvent("PR_Interest_Added", bundle);
        }
    }

    @Override
    public void onSearchResults(String from, String to) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putString("to", to);
            // Both strings are sent unchanged; neither is checked for null or empty.
            firebaseAnalytics.logEvent("PR_Translate", bundle);
        }
    }

    @Override
    public void onServiceConnected(String method, Service service) {
        h_2.e(method, "method");
        h_2.e(service, "service");
        // The service is checked but never sent; only the method string reaches the standard login
        // event.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            firebaseAnalytics.logEvent("login", bundle);
        }
    }

    @Override
    public void onShareRequested(Article article, String action) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // buildSlug() is called inside the guard, so a null article only throws when analytics
            // is set.
            bundle.putString("title", article.buildSlug());
            bundle.putString("action", action);
            firebaseAnalytics.logEvent("PR_Bookmark_Changed", bundle);
        }
    }

    @Override
    public void onStart() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Signin_Form", null);
        }
    }

    @Override
    public void onTagSelected(String selection) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle sourceLanguage = new Bundle();
            sourceLanguage.putString("selection", selection);
            // Only the selection string is sent, under PR_Main_Menu.
            firebaseAnalytics.logEvent("PR_Main_Menu", sourceLanguage);
        }
    }

    @Override
    public void trackSponsorWelcomeTap(Activity activity, int position, String title) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", title);
            bundle.putInt("ListPosition", position);
            // Both values fall back to the string 0 when null or empty. For example, an unset
            // hotspot with industry Retail sends HotspotID 0 and industry Retail.
            String hotspotId = this.preferences.currentInfo.mirovikId;
            bundle.putString("HotspotID", hotspotId == null || hotspotId.length() == 0 ? "0" : this.preferences.currentInfo.mirovikId);
            String industryName = this.preferences.currentInfo.mirovikIndustry;
            bundle.putString("industry", industryName == null || industryName.length() == 0 ? "0" : this.preferences.currentInfo.mirovikIndustry);
            firebaseAnalytics.logEvent("PR_Sponsor_tap_WelcomeMessage", bundle);
        }
    }

    @Override
    public void trackSponsorCarouselTap(Activity activity, int position, String title) {
        // Identical to trackSponsorWelcomeTap apart from the event name, so any parameter change
        // belongs in both methods.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", title);
            bundle.putInt("ListPosition", position);
            String hotspotId = this.preferences.currentInfo.mirovikId;
            bundle.putString("HotspotID", hotspotId == null || hotspotId.length() == 0 ? "0" : this.preferences.currentInfo.mirovikId);
            String industryName = this.preferences.currentInfo.mirovikIndustry;
            bundle.putString("industry", industryName == null || industryName.length() == 0 ? "0" : this.preferences.currentInfo.mirovikIndustry);
            firebaseAnalytics.logEvent("PR_Sponsor_tap_Carousel", bundle);
        }
    }

    // search calls

    @Override
    public void openWebPage(Activity activity, String type, String name) {
        // The caller's type and name are sent as PR_Search_Dropdown_Clicked; the activity plays no
        // part.
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("name", name);
            firebaseAnalytics.logEvent("PR_Search_Dropdown_Clicked", bundle);
        }
    }

    @Override
    public void trackSearchArticleClick(boolean allTab) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // allTab goes in as a boolean under all_tab; the publication and interest click
            // methods below use the same key.
            bundle.putBoolean("all_tab", allTab);
            firebaseAnalytics.logEvent("PR_Search_Article_Click", bundle);
        }
    }

    @Override
    public void trackSearchPublicationClick(boolean allTab) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("all_tab", allTab);
            firebaseAnalytics.logEvent("PR_Search_Publication_Click", bundle);
        }
    }

    @Override
    public void trackSearchInterestClick(boolean allTab) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("all_tab", allTab);
            firebaseAnalytics.logEvent("PR_Search_Interest_Click", bundle);
        }
    }

    @Override
    public void trackSearchPublicationSeeAll() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            // Passes an empty Bundle rather than null, but either way the event carries no
            // parameters.
            firebaseAnalytics.logEvent("PR_Search_Publication_SeeAll_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchInterestSeeAll() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_Interest_SeeAll_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchArticleSeeAll() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_Article_SeeAll_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchArticleLoaded(int totalArticleCount, boolean allTab) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            // Reports the result count alongside all_tab; the count is sent as an int without any
            // range check.
            bundle.putInt("total_article_count", totalArticleCount);
            bundle.putBoolean("all_tab", allTab);
            firebaseAnalytics.logEvent("PR_Search_Article_Loaded", bundle);
        }
    }

    @Override
    public void trackSearchHistoryTermClick() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_History_Term_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchPublicationTabClick() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_Publication_Tab_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchArticleTabClick() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_Article_Tab_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchInterestTabClick() {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("PR_Search_Interest_Tab_Click", new Bundle());
        }
    }

    @Override
    public void trackSearchBookSeeAll() {
        // Unlike the other search methods, the book search callbacks log a screen_view named
        // Search with a PR_ class instead of a custom event.
        logScreenView("Search", "PR_SearchBookSeeAllClick");
    }

    @Override
    public void trackSearchBookTabClick() {
        logScreenView("Search", "PR_SearchBookTabClick");
    }

    @Override
    public void trackSearchBookClick(boolean allTab) {
        // allTab is ignored, so book clicks from any tab look the same.
        logScreenView("Search", "PR_SearchBookClick");
    }

    @Override
    public void trackSearchResults() {
        logScreenView("Search", "PR_Search_Results");
    }

    /**
     * Builds the two-entry Bundle for the standard screen_view event. Callers that compute
     * screenName from an argument do so before this null check, so their argument dereferences run
     * even when analytics is null.
     */
    public final void logScreenView(String screenName, String screenClass) {
        FirebaseAnalytics firebaseAnalytics = this.analytics;
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", screenClass);
            firebaseAnalytics.logEvent("screen_view", bundle);
        }
    }

}
