/*
 * Reports app callbacks to Branch as named custom events, most with no parameters and some with a
 * small JSON object of event details. The tracker also keeps the category and premium flag of the
 * last item added to the cart, and onSignOut uses them to pick which billing screen event to send.
 * On construction it sets the Branch identity from the registry's default service, if there is
 * one. It also subscribes to service added and service changed events on the shared event bus, so
 * later services reset the identity or log Branch out. Many callbacks are empty and send nothing.
 */
package analytics;

import android.app.Activity;
import android.content.Context;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.article.model.Article;
import app.rx.EventBus;
import app.callback.CallbackDispatcher;
import app.callback.MultiCallback;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

import io.branch.referral.Branch;
import io.branch.referral.util.BranchEvent;

import kotlin.NoWhenBranchMatchedException;


import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ServiceRegistry;
import app.analytics2.AnalyticsTracker;

public final class PurchaseTracker implements AnalyticsTracker {
    public final Context context;
    public final Branch branch;
    /**
     * Written only by onItemAddedToCart and read only by onSignOut; it starts as Unknown, and
     * premium starts false, so a billing screen event sent before any add-to-cart takes the sts
     * branch.
     */
    public PurchaseType purchaseType;
    public boolean premium;

    public PurchaseTracker(Context context, ServiceRegistry serviceRegistry) {
        this.context = context;
        // The Branch instance is fetched once here and used by every event method.
        this.branch = Branch.getAutoInstance(context);
        this.purchaseType = PurchaseType.Unknown;
        // The default service may be null, for example before any account exists; the identity is
        // then left unset until a ServiceAddedEvent arrives.
        Service service = serviceRegistry.getDefault();
        if (service != null) {
            setIdentity(service);
        }
        EventBus eventBus = EventBus.instance;
        Observable<ServiceAddedEvent> ofType = eventBus.ofType(ServiceAddedEvent.class);
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.MAPPER_D;
        // Added-service events that pass the MAPPER_D filter reach a consumer of kind 0, which
        // calls setIdentity with the event's service.
        ofType.filter(callbackDispatcher).subscribe(new ServiceEventConsumer(this, 0));
        EventBus eventBus2 = EventBus.instance;
        Observable<ServiceChangedEvent2> ofType2 = eventBus2.ofType(ServiceChangedEvent2.class);
        MultiCallback multiCallback = MultiCallback.KIND_21;
        // Changed-service events that pass the KIND_21 filter reach a consumer of kind 1, which
        // logs the Branch session out.
        ofType2.filter(multiCallback).subscribe(new ServiceEventConsumer(this, 1));
    }

    @Override
    public final void onLogout() {
        this.branch.userCompletedAction("ELLY_see_other_payment_options", null, null);
    }

    @Override
    public final void onRefresh() {
        this.branch.userCompletedAction("ELLY_subscribe_trial_started", null, null);
    }

    @Override
    public final void onRetry() {
        this.branch.userCompletedAction("ELLY_sts_purchase", null, null);
    }

    @Override
    public final void onErrorMessage(String errorMessage) {
    }

    @Override
    public final void onBackPressed() {
        this.branch.userCompletedAction("ELLY_single_issue_purchase", null, null);
    }

    @Override
    public final void onSubscribeRequested() {
    }

    @Override
    public final void onRestorePurchases() {
    }

    @Override
    public final void onSignOut() {
        // The choice follows the last add-to-cart. SingleCopy sends the single issue event.
        // Subscription with premium true sends the subscribe event. Every other case sends the sts
        // event, including a non-premium Subscription and the initial Unknown.
        if (this.purchaseType == PurchaseType.SingleCopy) {
            this.branch.userCompletedAction("ELLY_view_single_issue_billing_screen", null, null);
        } else if (this.purchaseType == PurchaseType.Subscription && this.premium) {
            this.branch.userCompletedAction("ELLY_view_subscribe_billing_screen", null, null);
        } else {
            this.branch.userCompletedAction("ELLY_view_sts_billing_screen", null, null);
        }
    }

    @Override
    public final void onCatalogPublicationOpened(CatalogItem newspaper) {
    }

    @Override
    public final void onItemPurchased(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        this.branch.userCompletedAction("ELLY_go_premium_screen", null, null);
    }

    @Override
    public final void onServiceConnected(String method, Service service) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
        this.branch.userCompletedAction("ELLY_subscription_purchase", null, null);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
        this.branch.userCompletedAction("ELLY_onboarding_completion", null, null);
    }

    @Override
    public final void onPageChanged(int page) {
    }

    @Override
    public final void openArticle(Activity activity, Article article) {
    }

    @Override
    public final void openIssue(Activity activity, Article article) {
    }

    @Override
    public final void openTitle(Activity activity, String titleId) {
    }

    @Override
    public final void openDownloads(Activity activity) {
        this.branch.userCompletedAction("ELLY_sign_up_screen", null, null);
    }

    @Override
    public final void onTagSelected(String keyword) {
    }

    @Override
    public final void onSearchQuery(String keyword) {
    }

    @Override
    public final void onSearchResults(String query, String source) {
    }

    @Override
    public final void onCategoryChanged(String category) {
    }

    @Override
    public final void onFavoriteChanged(CatalogItem newspaper, boolean favorite) {
    }

    @Override
    public final void onCatalogItemViewed(CatalogItem item) {
    }

    @Override
    public final void onItemAddedToCart(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        // The branches match onSignOut but test the incoming item, not the stored fields. For
        // example, a Subscription item with premium false sends ELLY_buy_button_sts.
        if (purchaseItem.itemCategory == PurchaseType.SingleCopy) {
            this.branch.userCompletedAction("ELLY_buy_button_single_issue", null, null);
        } else if (purchaseItem.itemCategory == PurchaseType.Subscription && purchaseItem.premium) {
            this.branch.userCompletedAction("ELLY_buy_button_subscription", null, null);
        } else {
            this.branch.userCompletedAction("ELLY_buy_button_sts", null, null);
        }
        // The stored values are written after the event is sent, so a later onSignOut shows the
        // billing screen that matches this item.
        this.purchaseType = purchaseItem.itemCategory;
        this.premium = purchaseItem.premium;
    }

    @Override
    public final void onPurchaseStarted(String issueCid, String issueDate, String to, String from) {
        // JSONObject.put declares the checked JSONException, and the overridden method cannot
        // declare it. The catch rethrows every throwable unchanged through sneakyThrow, and
        // runtime errors pass through the same way.
        try {
            Branch branch = this.branch;
            // With org.json, putting a null value removes that key, so a null argument leaves its
            // key out of the parameters instead of failing.
            JSONObject params = new JSONObject().put("issue_cid", issueCid).put("issue_date", issueDate).put("to", to).put("from", from);
            branch.userCompletedAction("PR_Translated_Issue", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onPurchaseCompleted(double amount, String sku) {
    }

    @Override
    public final void onShareRequested(Article article, String channel) {
    }

    @Override
    public final void onShareTargetSelected(ContentKind contentKind, String target) {
    }

    @Override
    public final void onContentShared(String category, String source, Article article, Article relatedArticle, boolean flag) {
    }

    @Override
    public final void openIssueList(Activity activity) {
    }

    @Override
    public final void onPublicationSelected(CatalogItem item) {
    }

    @Override
    public final void onPaywallShown(String to, String from, ArticleSource articleSource) {
        try {
            Branch branch = this.branch;
            // A null articleSource throws NullPointerException here; the catch rethrows it as is.
            JSONObject params = new JSONObject().put("to", to).put("from", from).put("flow_type", articleSource.getValue());
            branch.userCompletedAction("PR_Auto_Translation_Pair_Remove", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onDownloadStateChanged(boolean added, String to, String from, ArticleSource articleSource) {
        try {
            Branch branch = this.branch;
            JSONObject params = new JSONObject().put("is_added", added).put("to", to).put("from", from).put("flow_type", articleSource.getValue());
            branch.userCompletedAction("PR_Auto_Translation_Pair", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void openLibraryMenu(Activity activity, MyLibraryItem newspaper) {
    }

    @Override
    public final void onLibraryItemAdded(MyLibraryItem item) {
    }

    @Override
    public final void onLibraryItemRemoved(MyLibraryItem item) {
    }

    @Override
    public final void openCatalogItem(Activity context, CatalogItem newspaper) {
    }

    @Override
    public final void openHelp(Activity activity) {
    }

    @Override
    public final void openSearch(Activity activity, String search) {
    }

    @Override
    public final void openProfile(Activity activity) {
    }

    @Override
    public final void openSettings(Activity activity) {
    }

    @Override
    public final void openAccount(Activity activity) {
    }

    @Override
    public final void openLibrary(Activity activity) {
    }

    @Override
    public final void openArchive(Activity activity) {
    }

    @Override
    public final void openCollection(Activity activity, Collection collection) {
    }

    @Override
    public final void openFeed(Activity activity) {
    }

    @Override
    public final void openSubscriptionOptions(Activity activity) {
    }

    @Override
    public final void openOnboarding(Activity activity) {
    }

    @Override
    public final void openOnboardingStep(Activity activity, String screen, ContentTab initialTab) {
    }

    @Override
    public final void openWebPage(Activity activity, String title, String url) {
    }

    @Override
    public final void openPublicationDetail(Activity context, CatalogItem newspaper) {
    }

    @Override
    public final void openUrl(Activity activity, String url) {
    }

    @Override
    public final void openLibraryItem(Activity activity, MyLibraryItem newspaper) {
    }

    @Override
    public final void onMessageShown(String title, String text) {
        ContentEvents.logContentView(this, title, text);
    }

    @Override
    public final void openPremium(Activity activity) {
        this.branch.userCompletedAction("ELLY_sign_in_screen", null, null);
    }

    @Override
    public final void onDeepLink(String button) {
        try {
            Branch branch = this.branch;
            JSONObject params = new JSONObject().put("button", button);
            branch.userCompletedAction("ELLY_new_b2c_user", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onEmailPermission(String permission, boolean enabled) throws JSONException {
        // Unlike the other JSON builders, this method declares JSONException, so a put failure
        // reaches the caller as a checked exception.
        String status = enabled ? "on" : "off";
        Branch branch = this.branch;
        JSONObject params = new JSONObject().put("permission", permission).put("status", status);
        branch.userCompletedAction("ELLY_marketing_permissions", params, null);
    }

    // Sets the service's user id (its account number, as Braze's user id) as the Branch identity
    // and logs the sync event.
    public final void setIdentity(Service service) {
        // The identity is the String.valueOf text of service.lastModified; for example, a value of
        // 42 gives the identity "42".
        String userId = String.valueOf(service.lastModified);
        Branch.getAutoInstance(this.context).setIdentity(userId);
        // This event is logged on every call, whatever the identity request did.
        new BranchEvent("ELLY_set_identity_sync").logEvent(this.context);
    }

    @Override
    public final void onProductSelected(ProductType productType) {
        String event;
        // A null productType throws NullPointerException at this switch. Any constant other than
        // the three listed throws NoWhenBranchMatchedException, and no event is sent in either
        // case.
        switch (productType) {
            case SingleCopy:
                event = "ELLY_view_single_issue_confirmation_screen";
                break;
            case BundleSubscription:
                event = "ELLY_view_sts_confirmation_screen";
                break;
            case PremiumSubscription:
                event = "ELLY_view_subscribe_confirmation_screen";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        this.branch.userCompletedAction(event, null, null);
    }

    @Override
    public final void onLibraryItemOpened(MyLibraryItem item) {
    }

    @Override
    public final void onPermissionResult(ConsentState state) {
        try {
            Branch branch = this.branch;
            JSONObject params = new JSONObject().put("action", state.getValue());
            branch.userCompletedAction("PR_Auto_Translation_Pair_PopUp", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onNotificationsToggled(boolean result) {
        try {
            Branch branch = this.branch;
            JSONObject params = new JSONObject().put("result", result);
            // This call uses the two-argument overload, while the other calls pass an explicit
            // null third argument.
            branch.userCompletedAction("PR_Account_Delete", params);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onPromoAction(PromotionType promotionType, DialogAction action, HomeTab origin) {
    }

    @Override
    public final void onAutoRenewToggled(boolean enabled) {
        try {
            Branch branch = this.branch;
            JSONObject params = new JSONObject().put("is_on", enabled);
            branch.userCompletedAction("PR_Auto_Translated_On", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at run time, so the throwable is thrown
        // exactly as received. The method never returns. Its RuntimeException return type only
        // lets callers write throw sneakyThrow(th) so that the compiler sees the catch block end.
        throw (T) thrown;
    }
}
