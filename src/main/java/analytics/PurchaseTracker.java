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
import deeplinks.BranchInitCallback;
import events.ServiceAddedEvent;
import events.ServiceChangedEvent2;

import io.branch.referral.b_2;
import io.branch.referral.m_2;
import io.branch.referral.o_2;
import io.branch.referral.w_2;
import io.branch.referral.util.c_2;

import kotlin.NoWhenBranchMatchedException;

import operators.MappedStream;

import org.json.JSONException;
import org.json.JSONObject;

import reactive.EventStream;
import app.common.ServiceRegistry;
import app.analytics2.AnalyticsTracker;

/**
 * Forwards app analytics callbacks to Branch as named events, and many callbacks log nothing. The
 * purchase type and premium flag of the last item added to the cart are kept so that onSignOut can
 * choose the billing screen event.
 */
public final class PurchaseTracker implements AnalyticsTracker {
    public final Context context;
    public final b_2 branch;
    public PurchaseType purchaseType;
    public boolean premium;

    public PurchaseTracker(Context context, ServiceRegistry serviceRegistry) {
        this.context = context;
        this.branch = b_2.g(context);
        // Until an item is added to the cart, onSignOut falls through to the sts billing event.
        this.purchaseType = PurchaseType.Unknown;
        // With no default service, no identity is set here and it is left to the ServiceAddedEvent
        // subscription.
        Service service = serviceRegistry.getDefault();
        if (service != null) {
            setIdentity(service);
        }
        EventBus eventBus = EventBus.instance;
        EventStream ofType = eventBus.ofType(ServiceAddedEvent.class);
        CallbackDispatcher callbackDispatcher = CallbackDispatcher.MAPPER_D;
        // Kind 0 must be paired with the ServiceAddedEvent stream and kind 1 with the
        // ServiceChangedEvent2 stream, or the consumer's cast fails.
        new MappedStream<>(ofType, callbackDispatcher).subscribe(new ServiceEventConsumer(this, 0));
        EventBus eventBus2 = EventBus.instance;
        EventStream ofType2 = eventBus2.ofType(ServiceChangedEvent2.class);
        MultiCallback multiCallback = MultiCallback.KIND_21;
        new MappedStream<>(ofType2, multiCallback).subscribe(new ServiceEventConsumer(this, 1));
    }

    @Override
    public final void onLogout() {
        this.branch.y("ELLY_see_other_payment_options", null, null);
    }

    @Override
    public final void onRefresh() {
        this.branch.y("ELLY_subscribe_trial_started", null, null);
    }

    @Override
    public final void onRetry() {
        this.branch.y("ELLY_sts_purchase", null, null);
    }

    @Override
    public final void onErrorMessage(String errorMessage) {
    }

    @Override
    public final void onBackPressed() {
        this.branch.y("ELLY_single_issue_purchase", null, null);
    }

    @Override
    public final void onSubscribeRequested() {
    }

    @Override
    public final void onRestorePurchases() {
    }

    @Override
    public final void onSignOut() {
        // Reads the state stored by onItemAddedToCart. A subscription without the premium flag is
        // logged as the sts screen.
        if (this.purchaseType == PurchaseType.SingleCopy) {
            this.branch.y("ELLY_view_single_issue_billing_screen", null, null);
        } else if (this.purchaseType == PurchaseType.Subscription && this.premium) {
            this.branch.y("ELLY_view_subscribe_billing_screen", null, null);
        } else {
            this.branch.y("ELLY_view_sts_billing_screen", null, null);
        }
    }

    @Override
    public final void onCatalogPublicationOpened(CatalogItem newspaper) {
    }

    @Override
    public final void onItemPurchased(PurchaseItem purchaseItem, CatalogItem catalogItem) {
        this.branch.y("ELLY_go_premium_screen", null, null);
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
        this.branch.y("ELLY_subscription_purchase", null, null);
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
        this.branch.y("ELLY_onboarding_completion", null, null);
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
        this.branch.y("ELLY_sign_up_screen", null, null);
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
        // The event is chosen from the item itself. The stored fields are updated only afterwards,
        // so the previous cart item never changes this event.
        if (purchaseItem.purchaseType == PurchaseType.SingleCopy) {
            this.branch.y("ELLY_buy_button_single_issue", null, null);
        } else if (purchaseItem.purchaseType == PurchaseType.Subscription && purchaseItem.premium) {
            this.branch.y("ELLY_buy_button_subscription", null, null);
        } else {
            this.branch.y("ELLY_buy_button_sts", null, null);
        }
        this.purchaseType = purchaseItem.purchaseType;
        this.premium = purchaseItem.premium;
    }

    @Override
    public final void onPurchaseStarted(String issueCid, String issueDate, String to, String from) {
        try {
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("issue_cid", issueCid).put("issue_date", issueDate).put("to", to).put("from", from);
            branch.y("PR_Translated_Issue", params, null);
        } catch (Throwable th) {
            // JSONException from put is a checked exception. It is rethrown unchanged without
            // being declared, and the methods below use the same pattern.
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
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("to", to).put("from", from).put("flow_type", articleSource.getValue());
            branch.y("PR_Auto_Translation_Pair_Remove", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onDownloadStateChanged(boolean added, String to, String from, ArticleSource articleSource) {
        try {
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("is_added", added).put("to", to).put("from", from).put("flow_type", articleSource.getValue());
            branch.y("PR_Auto_Translation_Pair", params, null);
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
        this.branch.y("ELLY_sign_in_screen", null, null);
    }

    @Override
    public final void onDeepLink(String button) {
        try {
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("button", button);
            branch.y("ELLY_new_b2c_user", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onEmailPermission(String permission, boolean enabled) throws JSONException {
        String status = enabled ? "on" : "off";
        b_2 branch = this.branch;
        // Unlike the other methods, this one declares JSONException, so callers have to handle it.
        JSONObject params = new JSONObject().put("permission", permission).put("status", status);
        branch.y("ELLY_marketing_permissions", params, null);
    }

    // Sets the service's user id as the Branch identity and logs the sync event.
    public final void setIdentity(Service service) {
        String userId = String.valueOf(service.userId);
        b_2 branchInstance = b_2.g(this.context);
        // The static G is assigned before the send check, so it holds the new id even when the
        // request is not queued.
        b_2.G = userId;
        w_2 request = new w_2(branchInstance.d, null, userId);
        // Same send check as in ServiceEventConsumer. The request is queued only when neither g
        // nor t holds.
        if (!request.g && !request.t(branchInstance.d)) {
            branchInstance.k(request);
        } else {
            // Request not sent: notify the callback when the identity is unchanged.
            boolean sameIdentity = false;
            try {
                // A JSONException here is printed and counted as a different identity, so the
                // callback is not notified.
                String identity = request.a.getString(m_2.Identity.getKey());
                if (identity != null && identity.equals(request.c.k())) {
                    sameIdentity = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sameIdentity) {
                b_2 current = b_2.C;
                b_2.c_2 callback = request.j_4;
                if (callback != null) {
                    JSONObject params = current.f(current.b.n());
                    ((BranchInitCallback) callback).onInitFinished(params, null);
                }
            }
        }
        // This event is built on every call, whether or not the identity request was queued. It is
        // dropped only when b_2.i() returns null.
        c_2 event = new c_2("ELLY_set_identity_sync");
        Context context = this.context;
        // The event's b flag selects the standard or the custom tracking path.
        o_2 requestPath = event.b ? o_2.TrackStandardEvent : o_2.TrackCustomEvent;
        b_2 instance = b_2.i();
        if (instance != null) {
            instance.k(event.new a_2(context, requestPath));
        }
    }

    @Override
    public final void onProductSelected(ProductType productType) {
        String event;
        // A null productType throws NullPointerException from the enum switch. Any value other
        // than the three listed throws NoWhenBranchMatchedException and logs nothing.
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
        this.branch.y(event, null, null);
    }

    @Override
    public final void onLibraryItemOpened(MyLibraryItem item) {
    }

    @Override
    public final void onPermissionResult(ConsentState state) {
        try {
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("action", state.getValue());
            branch.y("PR_Auto_Translation_Pair_PopUp", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onNotificationsToggled(boolean result) {
        try {
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("result", result);
            branch.x("PR_Account_Delete", params);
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
            b_2 branch = this.branch;
            JSONObject params = new JSONObject().put("is_on", enabled);
            branch.y("PR_Auto_Translated_On", params, null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as it is and the method
        // never returns. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th) so that the branch ends for the compiler.
        throw (T) thrown;
    }
}
