/*
 * Implements the general, sponsor and search tracking interfaces by writing one line to Logger2
 * under a shared tag for each callback, so tracked events go to the log rather than to a remote
 * service. Many callbacks log a fixed event string and ignore their arguments; the rest append
 * selected arguments separated by spaces, with placeholders for missing catalog data. Two library
 * callbacks log nothing. The only state is the HotspotManager given to the constructor, which the
 * two sponsor-tap methods read at call time. Calls need no particular order, and no call keeps
 * anything between calls.
 */
package app.analytics2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.article.model.Article;
import app.feed2.HotspotManager;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import logging.Logger2;

/**
 * Implementation of the {@link AnalyticsTracker} that writes the tracked events to the log
 */
public final class AnalyticsTracker2 implements AnalyticsTracker, SponsorTrackingListener, SearchTrackingListener {

    /**
     * Read only by the sponsor-tap methods, which look up currentInfo on every call, so the logged
     * hotspot values reflect the manager's state at tap time rather than at construction.
     */
    public final HotspotManager mirovikController;

    /**
     * The annotation does not enforce non-null. A null manager is only noticed later, as a
     * NullPointerException inside the sponsor-tap methods.
     */
    public AnalyticsTracker2(@NonNull HotspotManager mirovikController) {
        this.mirovikController = mirovikController;
    }

    /**
     * Every entry written by this class uses this tag, so all of this tracker's output shares one
     * log tag.
     */
    public static final String LOG_TAG = "Analytics";

    @Override
    public void onStart() {
        Logger2.log(LOG_TAG, "event_PR_Signin_Form");
    }

    @Override
    public void onServiceConnected(@NonNull String method, @NonNull Service service) {
        // Only the method string is written; the Service argument is not used.
        Logger2.log(LOG_TAG, "event_login method=" + method);
    }

    @Override
    public void onDeepLink(@NonNull String url) {
        Logger2.log(LOG_TAG, "event_sign_up  method=" + url);
    }

    @Override
    public void onDestroy() {
        Logger2.log(LOG_TAG, "add_payment_info");
    }

    @Override
    public void onRetry() {
        Logger2.log(LOG_TAG, "PR_BundleSubscriptionPurchased");
    }

    @Override
    public void onStop() {
        Logger2.log(LOG_TAG, "PR_PremiumSubscriptionPurchased");
    }

    @Override
    public void onResume() {
        Logger2.log(LOG_TAG, "PR_Threshold_30articlesFeed");
    }

    @Override
    public void openFeed(@NonNull Activity context) {
        Logger2.log(LOG_TAG, "screen_welcome");
    }

    @Override
    public void onCategoryChanged(@NonNull String categoryName) {
        Logger2.log(LOG_TAG, "PR_UI_SubscribeToReadButton " + categoryName);
    }

    @Override
    public void onBackPressed() {
        Logger2.log(LOG_TAG, "PR_SingleIssuePurchased");
    }

    @Override
    public void onMessageShown(@NonNull String section, @NonNull String subscriptionState) {
        Logger2.log(LOG_TAG, "PR_Payment_Restore " + section + " " + subscriptionState);
    }

    @Override
    public void onLogout() {
        Logger2.log(LOG_TAG, "PR_All_Payment_Options");
    }

    @Override
    public void onErrorMessage(@Nullable String error) {
        // The error may be null; string concatenation then writes the literal text null, giving
        // "PR_Interest_Removed null".
        Logger2.log(LOG_TAG, "PR_Interest_Removed " + error);
    }

    @Override
    public void onItemPurchased(@NonNull PurchaseItem item, @Nullable CatalogItem catalogItem) {
        // Each catalog field falls back to its own placeholder when catalogItem, the field itself,
        // or the analytics name is null. A null catalogItem therefore ends the line with "<NO
        // CONTENT_ID> <NO CONTENT_NAME> <NO CONTENT_CATEGORY>". The PurchaseItem fields are not
        // guarded, so itemCategory must be non-null.
        Logger2.log(LOG_TAG, "view_item "
                + item.itemId + " "
                + item.itemName + " "
                + item.itemCategory.getValue() + " "
                + (catalogItem == null || catalogItem.cid == null ? "<NO CONTENT_ID>" : catalogItem.cid) + " "
                + (catalogItem == null || catalogItem.getDisplayId() == null ? "<NO CONTENT_NAME>" : catalogItem.getDisplayId()) + " "
                + (catalogItem == null || catalogItem.type == null || catalogItem.type.getAnalyticsName() == null
                        ? "<NO CONTENT_CATEGORY>" : catalogItem.type.getAnalyticsName())
        );
    }

    @Override
    public void onItemAddedToCart(@NonNull PurchaseItem item, @Nullable CatalogItem catalogItem) {
        // Uses the same placeholder rules as view_item and adds price, currency, quantity and
        // value. Price and value are formatted with two decimals in the default locale, so 4.5
        // prints as 4.50, or 4,50 where the locale uses a comma.
        Logger2.log(LOG_TAG, "add_to_cart "
                + item.itemId + " "
                + item.itemName + " "
                + item.itemCategory.getValue() + " "
                + String.format("%.2f", item.price) + " "
                + item.currency + " "
                + item.quantity + " "
                + String.format("%.2f", item.value) + " "
                + (catalogItem == null || catalogItem.cid == null ? "<NO CONTENT_ID>" : catalogItem.cid) + " "
                + (catalogItem == null || catalogItem.getDisplayId() == null ? "<NO CONTENT_NAME>" : catalogItem.getDisplayId()) + " "
                + (catalogItem == null || catalogItem.type == null || catalogItem.type.getAnalyticsName() == null
                        ? "<NO CONTENT_CATEGORY>" : catalogItem.type.getAnalyticsName())
        );
    }

    @Override
    public void onPurchaseStarted(@Nullable String currency, @Nullable String value, @Nullable String transactionId, @Nullable String paymentType) {
        // None of the four purchase parameters reach the log; only the fixed event name is
        // written.
        Logger2.log(LOG_TAG, "PR_Translated_Issue");
    }

    @Override
    public void onPurchaseCompleted(double revenue, @Nullable String paymentProvider) {
        // Revenue is rounded to two decimals in the default locale, so 9.5 prints as 9.50. A null
        // provider is written as null.
        Logger2.log(LOG_TAG, "ecommerce_purchase " + String.format("%.2f", revenue) + " " + paymentProvider);
    }

    @Override
    public void onNotificationsToggled(boolean enabled) {
        Logger2.log(LOG_TAG, "PR_Account_Delete");
    }

    @Override
    public void onPublicationSelected(@Nullable CatalogItem item) {
        // Applies the same three fallbacks as view_item through nested conditionals. The outer
        // null check on item comes first, so a null item yields all three placeholders without
        // touching its fields.
        Logger2.log(LOG_TAG, "view_item_list "
                + (item == null ? "<NO CONTENT_ID>" :
                item.cid != null ? item.cid : "<NO CONTENT_ID>")
                + " "
                + (item == null ? "<NO CONTENT_NAME>" :
                item.getDisplayId() != null ? item.getDisplayId() : "<NO CONTENT_NAME>")
                + " "
                + (item == null ? "<NO CONTENT_CATEGORY>" :
                item.type != null && item.type.getAnalyticsName() != null ? item.type.getAnalyticsName() : "<NO CONTENT_CATEGORY>")
        );
    }

    @Override
    public void onShareTargetSelected(@NonNull ContentKind contentKind, @NonNull String selectedTarget) {
        // The content kind is written using its toString form, followed by the target exactly as
        // passed.
        Logger2.log(LOG_TAG, "PR_Shared " + contentKind + " " + selectedTarget);
    }

    @Override
    public void onEmailPermission(@NonNull String permission, boolean isPermitted) {
        Logger2.log(LOG_TAG, "PR_Email_Permission " + permission + " " + isPermitted);
    }

    @Override
    public void onPageChanged(int position) {
        // The int position is written as is after "age=".
        Logger2.log(LOG_TAG, "PR_Issue_Date_Changed age=" + position);
    }

    @Override
    public void onShareRequested(@NonNull Article article, @NonNull String placement) {
        // Calls buildSlug on the article, so the article must be able to produce its slug when
        // this runs.
        Logger2.log(LOG_TAG, "PR_Bookmark_Changed " + placement + " for " + article.buildSlug());
    }

    @Override
    public void onPromoAction(@NonNull PromotionType promoType, @NonNull DialogAction dialogAction, @NonNull HomeTab homeTab) {
        // Writes the getValue result of each of the three arguments, in the order promotion,
        // action, tab.
        Logger2.log(LOG_TAG, "PR_Banner " + promoType.getValue() + " " + dialogAction.getValue() + " " + homeTab.getValue());
    }

    @Override
    public void onPermissionResult(@NonNull ConsentState item) {
        // The ConsentState argument is not used; only the fixed event name is logged.
        Logger2.log(LOG_TAG, "PR_Auto_Translation_Pair_PopUp");
    }

    @Override
    public void onDownloadStateChanged(boolean enable, @NonNull String sourceLanguageName, @NonNull String targetLanguageName, @NonNull ArticleSource source) {
        // The toggle flag, language names and source are ignored; only the event name is written.
        Logger2.log(LOG_TAG, "PR_Auto_Translation_Pair");
    }

    @Override
    public void onPaywallShown(@NonNull String sourceLanguageName, @NonNull String targetLanguageName, @NonNull ArticleSource source) {
        Logger2.log(LOG_TAG, "PR_Auto_Translation_Pair_Remove");
    }

    @Override
    public void onAutoRenewToggled(boolean isActive) {
        Logger2.log(LOG_TAG, "PR_Auto_Translated_On");
    }

    @Override
    public void onRefresh() {
        Logger2.log(LOG_TAG, "PR_TrialSubscriptionStarted");
    }

    @Override
    public void onCatalogItemViewed(@NonNull CatalogItem newspaper) {
        // getDisplayId is not null-checked here, so a missing display id is written as the text
        // null.
        Logger2.log(LOG_TAG, "PR_Favorite_Removed " + newspaper.getDisplayId());
    }

    @Override
    public void openCatalogItem(@NonNull Activity context, @NonNull CatalogItem newspaper) {
        Logger2.log(LOG_TAG, "screen_PR_Issue_Order " + newspaper.getDisplayId());
    }

    @Override
    public void onLibraryItemAdded(@NonNull MyLibraryItem item) {
        Logger2.log(LOG_TAG, "trackReplicaPage");
    }

    @Override
    public void onTagSelected(@NonNull String tag) {
        Logger2.log(LOG_TAG, "PR_Main_Menu " + tag);
    }

    @Override
    public void onCatalogPublicationOpened(@NonNull CatalogItem newspaper) {
        Logger2.log(LOG_TAG, "PR_Favorite_Added " + newspaper.getDisplayId());
    }

    /**
     * Intentionally empty: removing a library item produces no log line.
     */
    @Override
    public void onLibraryItemRemoved(@NonNull MyLibraryItem item) {

    }

    @Override
    public void onLibraryItemOpened(@NonNull MyLibraryItem item) {
        // Nothing is tracked for this event
    }

    @Override
    public void onContentShared(@NonNull String source, @NonNull String destination, @NonNull Article articleFrom, @Nullable Article articleTo, boolean isInternal) {
        // Only source and destination are written; both articles and the isInternal flag are
        // ignored.
        Logger2.log(LOG_TAG, "storiesNavigation " + source + " " + destination);
    }

    @Override
    public void onRestorePurchases() {
        Logger2.log(LOG_TAG, "PR_Threshold_10issuesopen");
    }

    @Override
    public void onSignOut() {
        Logger2.log(LOG_TAG, "PR_BillingInfo_Form");
    }

    @Override
    public void onFavoriteChanged(@NonNull CatalogItem newspaper, boolean isFavorite) {
        // Writes the display id followed by the boolean as true or false.
        Logger2.log(LOG_TAG, "PR_AutoDownload_Switched " + newspaper.getDisplayId() + " " + isFavorite);
    }

    @Override
    public void onSubscribeRequested() {
        Logger2.log(LOG_TAG, "PR_Threshold_10articlesFeed");
    }

    @Override
    public void onPause() {
        Logger2.log(LOG_TAG, "PR_Onboarding_Finished");
    }

    @Override
    public void onFinish() {
        Logger2.log(LOG_TAG, "event_PR_Signup_Form");
    }

    @Override
    public void openAccount(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Downloaded");
    }

    @Override
    public void openArchive(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Feed_Flow");
    }

    @Override
    public void openArticle(@NonNull Activity activity, @NonNull Article article) {
        Logger2.log(LOG_TAG, "screen_PR_Article_Text " + article.buildSlug());
    }

    @Override
    public void openCollection(@NonNull Activity activity, @NonNull Collection collection) {
        Logger2.log(LOG_TAG, "screen_PR_Bookmarks " + collection.name);
    }

    @Override
    public void openDownloads(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_auth_sign_up");
    }

    @Override
    public void openHelp(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Hotspot_Map");
    }

    @Override
    public void openIssue(@NonNull Activity activity, @NonNull Article article) {
        Logger2.log(LOG_TAG, "screen_PR_Comments " + article.buildSlug());
    }

    @Override
    public void openIssueList(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Onboarding_Titles");
    }

    @Override
    public void openLibraryMenu(@NonNull Activity activity, @NonNull MyLibraryItem item) {
        // Chains getIssueInfo().getTitle() without a check, so the item must carry issue info.
        Logger2.log(LOG_TAG, "screen_PR_Issue_Flow " + item.getIssueInfo().getTitle());
    }

    @Override
    public void openLibrary(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_explore_supplement_screen");
    }

    @Override
    public void openLibraryItem(@NonNull Activity activity, @NonNull MyLibraryItem item) {
        Logger2.log(LOG_TAG, "screen_PR_Replica " + item.getIssueInfo().getTitle());
    }

    @Override
    public void openOnboarding(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Onboarding_Interests");
    }

    @Override
    public void openOnboardingStep(@NonNull Activity activity, @NonNull String screenName, @NonNull ContentTab tab) {
        // The tab is written using its toString form after the word "on".
        Logger2.log(LOG_TAG, "screen_PR_Search " + screenName + " on " + tab);
    }

    @Override
    public void openProfile(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_PR_Accounts");
    }

    @Override
    public void openPremium(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_auth_social_sign_up");
    }

    @Override
    public void openPublicationDetail(@NonNull Activity context, @NonNull CatalogItem newspaper) {
        Logger2.log(LOG_TAG, "screen_PR_Listen " + newspaper.getDisplayId());
    }

    @Override
    public void openSettings(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_explore_publication_details");
    }

    @Override
    public void openSubscriptionOptions(@NonNull Activity activity) {
        Logger2.log(LOG_TAG, "screen_explore_online_stories");
    }

    @Override
    public void openTitle(@NonNull Activity activity, @NonNull String titleName) {
        Logger2.log(LOG_TAG, "screen_PR_Settings " + titleName);
    }

    @Override
    public void openWebPage(@NonNull Activity activity, @Nullable String alias, @NonNull String url) {
        // Alias is nullable and prints as null when absent; the url follows after a space.
        Logger2.log(LOG_TAG, "PR_Search_Dropdown_Clicked " + alias + " " + url);
    }

    @Override
    public void openSearch(@NonNull Activity context, @Nullable String query) {
        // A null query is written as the text null.
        Logger2.log(LOG_TAG, "screen_PR_Catalog " + query);
    }

    @Override
    public void openUrl(@NonNull Activity context, @NonNull String url) {
        Logger2.log(LOG_TAG, "PR_Search_Activated " + url);
    }

    @Override
    public void onSearchQuery(@NonNull String query) {
        Logger2.log(LOG_TAG, "PR_Interest_Added " + query);
    }

    @Override
    public void onSearchResults(@NonNull String query, @NonNull String target) {
        Logger2.log(LOG_TAG, "PR_Translate " + query + " to " + target);
    }

    @Override
    public void onProductSelected(@NonNull ProductType productType) {
        // This event name is followed by a colon before the product value, unlike the
        // space-separated format of the other events.
        Logger2.log(LOG_TAG, "PR_Payment_Confirmation_Displayed: " + productType.getValue());
    }

    /**
     * The boolean is appended as true or false; the three search-click methods after this one
     * follow the same pattern.
     */
    @Override
    public void trackSearchArticleClick(boolean isTapped) {
        Logger2.log(LOG_TAG, "PR_Search_Article_Click " + isTapped);
    }

    @Override
    public void trackSearchInterestClick(boolean isTapped) {
        Logger2.log(LOG_TAG, "PR_Search_Interest_Click " + isTapped);
    }

    @Override
    public void trackSearchBookClick(boolean isTapped) {
        Logger2.log(LOG_TAG, "PR_SearchBookClick " + isTapped);
    }

    @Override
    public void trackSearchPublicationClick(boolean isTapped) {
        Logger2.log(LOG_TAG, "PR_Search_Publication_Click " + isTapped);
    }

    @Override
    public void trackSearchPublicationSeeAll() {
        Logger2.log(LOG_TAG, "PR_Search_Publication_SeeAll_Click");
    }

    @Override
    public void trackSearchArticleSeeAll() {
        Logger2.log(LOG_TAG, "PR_Search_Article_SeeAll_Click");
    }

    @Override
    public void trackSearchArticleLoaded(int articlesCount, boolean isAuthorized) {
        // Writes the article count and then the boolean flag, for example
        // "PR_Search_Article_Loaded 12 true".
        Logger2.log(LOG_TAG, "PR_Search_Article_Loaded " + articlesCount + " " + isAuthorized);
    }

    @Override
    public void trackSearchResults() {
        Logger2.log(LOG_TAG, "PR_Search_Results");
    }

    @Override
    public void trackSearchPublicationTabClick() {
        Logger2.log(LOG_TAG, "PR_Search_Publication_Tab_Click");
    }

    @Override
    public void trackSearchHistoryTermClick() {
        Logger2.log(LOG_TAG, "PR_Search_History_Term_Click");
    }

    @Override
    public void trackSponsorWelcomeTap(@Nullable Activity sender, int index, @Nullable String sponsorId) {
        // A null or empty hotspot id is replaced with "0", so an id of "" logs as hotspotId=0.
        // currentInfo itself is dereferenced without a check and must be set.
        String hotspotId = mirovikController.currentInfo.mirovikId == null || mirovikController.currentInfo.mirovikId.length() == 0
                ? "0" : mirovikController.currentInfo.mirovikId;
        // Industry gets the same rule: null or empty becomes "0".
        String industry = mirovikController.currentInfo.mirovikIndustry == null || mirovikController.currentInfo.mirovikIndustry.length() == 0
                ? "0" : mirovikController.currentInfo.mirovikIndustry;
        // The sender Activity is not used. A null sponsorId prints as null, and the line ends with
        // a trailing space, for example "... for null, listPosition=2, hotspotId=0, industry=0 ".
        Logger2.log(LOG_TAG, "PR_SponsorPDF_tap_WelcomeMessage for " + sponsorId +", listPosition=" + index + ", hotspotId=" + hotspotId + ", industry=" + industry + " ");
    }

    @Override
    public void trackSponsorCarouselTap(@Nullable Activity sender, int index, @Nullable String sponsorId) {
        // Repeats the welcome-tap lookup of id and industry with the same "0" fallback, so any
        // change to that rule must be made in both methods.
        String hotspotId = mirovikController.currentInfo.mirovikId == null || mirovikController.currentInfo.mirovikId.length() == 0
                ? "0" : mirovikController.currentInfo.mirovikId;
        String industry = mirovikController.currentInfo.mirovikIndustry == null || mirovikController.currentInfo.mirovikIndustry.length() == 0
                ? "0" : mirovikController.currentInfo.mirovikIndustry;
        // Same format as the welcome tap; only the event name differs.
        Logger2.log(LOG_TAG, "PR_SponsorPDF_tap_Carousel for " + sponsorId + ", listPosition=" + index + ", hotspotId=" + hotspotId + ", industry=" + industry + " ");
    }

    @Override
    public void trackSearchBookTabClick() {
        Logger2.log(LOG_TAG, "PR_SearchBookTabClick");
    }

    @Override
    public void trackSearchBookSeeAll() {
        Logger2.log(LOG_TAG, "PR_Search_BookSeeAllClick");
    }

    @Override
    public void trackSearchArticleTabClick() {
        Logger2.log(LOG_TAG, "PR_Search_Article_Tab_Click");
    }

    @Override
    public void trackSearchInterestTabClick() {
        Logger2.log(LOG_TAG, "PR_Search_Interest_Tab_Click");
    }

    @Override
    public void trackSearchInterestSeeAll() {
        Logger2.log(LOG_TAG, "PR_Search_Interest_SeeAll_Click");
    }
}
