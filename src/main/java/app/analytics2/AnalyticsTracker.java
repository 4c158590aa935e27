/*
 * Declares the callbacks an analytics tracker receives: activity lifecycle steps, screens opened,
 * and user actions such as purchases, searches, sharing and library changes. Each open method
 * takes the current Activity as its first argument. Each nested enum except ContentKind keeps a
 * fixed text that getValue returns, and PurchaseItem carries one product for onItemPurchased and
 * onItemAddedToCart. The three default methods keep no state; they only forward to abstract
 * callbacks, so each implementation's handling of those callbacks covers them too.
 */
package app.analytics2;

import android.app.Activity;

import strings.StringBuilders;

import app.article.model.Article;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import org.json.JSONException;

/**
 * Event sink for analytics; ServiceFactory case 0 wraps a set of these in a CompositeTracker. Every
 * event method must be supplied by each implementation; the default methods at the end are the issue
 * order screen's names for three of them.
 */
public interface AnalyticsTracker {
    /**
     * Every callback returns void, so a tracker passes nothing back to its caller;
     * onEmailPermission is the only one that declares a checked exception.
     */
    void onStart();

    /**
     * All four parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order; call sites must keep productId, productName, publicationId, entitlement in that
     * order.
     */
    void onPurchaseStarted(String productId, String productName, String publicationId, String entitlement);

    void openCollection(Activity activity, Collection collection);

    void onSearchQuery(String searchQuery);

    void openArchive(Activity activity);

    void onPageChanged(int pageIndex);

    void openPublicationDetail(Activity activity, CatalogItem publication);

    void onTagSelected(String tag);

    void onPublicationSelected(CatalogItem publication);

    void onSignOut();

    void onPurchaseCompleted(double duration, String paywallTitle);

    void onNotificationsToggled(boolean isOpened);

    void onShareRequested(Article article, String sourceName);

    void onAutoRenewToggled(boolean open);

    void openSettings(Activity activity);

    /**
     * page takes an ArticleSource constant, whose getValue text is lower-case, such as "feed" for
     * FEED.
     */
    void onPaywallShown(String product, String type, ArticleSource page);

    void openProfile(Activity activity);

    void openIssueList(Activity activity);

    void onFinish();

    void onLogout();

    void onSearchResults(String searchPhrase, String publicationId);

    void onDeepLink(String adUnitId);

    void openLibrary(Activity activity);

    void onErrorMessage(String imageKey);

    /**
     * Callers must catch or pass on JSONException here, unlike with any other callback in this
     * interface.
     */
    void onEmailPermission(String installed, boolean firstLaunch) throws JSONException;

    void onFavoriteChanged(CatalogItem publication, boolean isSelected);

    void onLibraryItemOpened(MyLibraryItem item);

    void openAccount(Activity activity);

    /**
     * comment and commentAuthor are both Article objects, so swapping them still compiles; the
     * order at each call site decides which is which.
     */
    void onContentShared(String screenName, String articleId, Article comment, Article commentAuthor, boolean commentState);

    void onProductSelected(ProductType type);

    void onPause();

    void onStop();

    void openLibraryMenu(Activity activity, MyLibraryItem publication);

    void openDownloads(Activity activity);

    void openPremium(Activity activity);

    void onCatalogItemViewed(CatalogItem publication);

    void onResume();

    void openOnboardingStep(Activity activity, String pageName, ContentTab from);

    void openIssue(Activity activity, Article shared);

    void onRestorePurchases();

    void openHelp(Activity activity);

    /**
     * The three enums together describe one promo event. For example, PremiumTrial with Proceed on
     * the ForYou tab gives the texts "Premium Trial", "proceed" and "For You".
     */
    void onPromoAction(PromotionType which, DialogAction action, HomeTab tab);

    void onCatalogPublicationOpened(CatalogItem publication);

    /**
     * pageNo is a String here, while onPageChanged takes an int index.
     */
    void onDownloadStateChanged(boolean b, String pageNo, String articleId, ArticleSource articleLocation);

    void openSearch(Activity activity, String publicationId);

    void onLibraryItemRemoved(MyLibraryItem publicationId);

    void onServiceConnected(String market, Service service);

    void onRetry();

    void openOnboarding(Activity activity);

    void onDestroy();

    void onMessageShown(String loginId, String loginType);

    void openWebPage(Activity activity, String orderID, String itemName);

    void openCatalogItem(Activity activity, CatalogItem item);

    void onItemPurchased(PurchaseItem item, CatalogItem publication);

    void onPermissionResult(ConsentState consentState);

    void openArticle(Activity activity, Article article);

    void openUrl(Activity activity, String searchQuery);

    void openFeed(Activity activity);

    void onLibraryItemAdded(MyLibraryItem publication);

    void onCategoryChanged(String value);

    void onBackPressed();

    void openLibraryItem(Activity activity, MyLibraryItem publication);

    void onItemAddedToCart(PurchaseItem item, CatalogItem publication);

    void openSubscriptionOptions(Activity activity);

    void openTitle(Activity activity, String orderId);

    void onRefresh();

    void onSubscribeRequested();

    /**
     * publication here is a ContentKind, not a catalog item, so it names only the kind of thing
     * shared.
     */
    void onShareTargetSelected(ContentKind publication, String target);

    // The issue order screen, shown for an issue once it is loaded or picked.
    default void onIssueLoaded(Activity activity, CatalogItem issue) {
        // Loading and picking an issue both reach openCatalogItem unchanged, so a tracker sees the
        // two as the same event unless it overrides one of these defaults.
        openCatalogItem(activity, issue);
    }

    default void onItemSelected(Activity activity, CatalogItem issue) {
        openCatalogItem(activity, issue);
    }

    // The issue's auto-download (subscribe) switch.
    default void updatePending(CatalogItem issue, boolean isChecked) {
        // The switch state reaches onFavoriteChanged as isSelected, so a tracker records the
        // switch through its favorite handling.
        onFavoriteChanged(issue, isChecked);
    }

    public final class ContentEvents {
        public static void logContentView(AnalyticsTracker tracker, String contentId, String contentName) {
            nn.h_2.e(contentId, "contentId");
            nn.h_2.e(contentName, "contentName");
        }
    }

    /**
     * The getValue texts are lower-case snake case, while name() gives the upper-case constant.
     * For example, DOWNLOADED_ISSUE gives "downloaded_issue". onPaywallShown and
     * onDownloadStateChanged take these constants.
     */
    public enum ArticleSource {
        DOWNLOADED_ARTICLE("downloaded_article"),
        FEED_ARTICLE("feed_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        FEED("feed"),
        SETTINGS("settings");

        private final String value;

        ArticleSource(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum ConsentState {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied");

        private final String value;

        ConsentState(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * The texts differ from the constant names: BundleSubscription gives "Bundle" and
     * PremiumSubscription gives "Subscription", so name() and getValue() cannot stand in for each
     * other. onProductSelected takes one of these.
     */
    public enum ProductType {
        SingleCopy("Single Copy"),
        BundleSubscription("Bundle"),
        PremiumSubscription("Subscription");

        private final String value;

        ProductType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * This is the category of a PurchaseItem. SingleCopy gives "single_copy" here, but
     * ProductType.SingleCopy gives "Single Copy", so the two enums report different texts for the
     * same name.
     */
    public enum PurchaseType {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown");

        private final String value;

        PurchaseType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum DialogAction {
        Close("close"),
        Proceed("proceed"),
        Presented("presented");

        private final String value;

        DialogAction(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum PromotionType {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books");

        private final String value;

        PromotionType(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * openOnboardingStep takes this as from. Some texts read differently from the constant:
     * Onboarding_Titles gives "Onboarding Publications" and Newspaper gives "Issue replica".
     */
    public enum ContentTab {
        ForYou("For You"),
        Publications("Publications"),
        Onboarding_Interest("Onboarding Interests"),
        Onboarding_Titles("Onboarding Publications"),
        Newspaper("Issue replica");

        private final String value;

        ContentTab(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * ForYou and Publications give the same texts as the ContentTab constants of the same names.
     * The two enums are still separate types, so one cannot be passed where the other is expected.
     */
    public enum HomeTab {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts");

        private final String value;

        HomeTab(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * All eight fields are public, final and set once in the constructor, so an item does not
     * change after it is built. equals and hashCode both cover the same eight fields.
     */
    public final class PurchaseItem {
        public final String itemId;
        public final String itemName;
        public final PurchaseType itemCategory;
        public final double price;
        public final String currency;
        public final int quantity;
        public final double value;
        public final boolean premium;

        /**
         * itemId, itemName, itemCategory and currency each go to nn.h_2.e with their own parameter
         * name before any field is assigned; the other four parameters are primitives.
         */
        public PurchaseItem(String itemId, String itemName, PurchaseType itemCategory, double price, String currency, int quantity, double value, boolean premium) {
            nn.h_2.e(itemId, "itemId");
            nn.h_2.e(itemName, "itemName");
            nn.h_2.e(itemCategory, "itemCategory");
            nn.h_2.e(currency, "currency");
            this.itemId = itemId;
            this.itemName = itemName;
            this.itemCategory = itemCategory;
            this.price = price;
            this.currency = currency;
            this.quantity = quantity;
            this.value = value;
            this.premium = premium;
        }

        @Override
        public boolean equals(Object other) {
            // Fields are compared in declaration order, and the method returns false at the first
            // mismatch. itemCategory and quantity use !=, which is exact for an enum constant and
            // an int; the rest go through nn.h_2.a.
            if (this == other) {
                return true;
            }
            if (!(other instanceof PurchaseItem)) {
                return false;
            }
            PurchaseItem purchaseItem = (PurchaseItem) other;
            if (!nn.h_2.a(this.itemId, purchaseItem.itemId)) {
                return false;
            }
            if (!nn.h_2.a(this.itemName, purchaseItem.itemName)) {
                return false;
            }
            if (this.itemCategory != purchaseItem.itemCategory) {
                return false;
            }
            if (!nn.h_2.a(this.price, purchaseItem.price)) {
                return false;
            }
            if (!nn.h_2.a(this.currency, purchaseItem.currency)) {
                return false;
            }
            if (this.quantity != purchaseItem.quantity) {
                return false;
            }
            if (!nn.h_2.a(this.value, purchaseItem.value)) {
                return false;
            }
            return this.premium == purchaseItem.premium;
        }

        // Field-by-field 31-multiplier hash; doubles folded from their raw bits.
        @Override
        public int hashCode() {
            int idHash = this.itemId.hashCode() * 31;
            int nameHash = hashing.HashCombiner.combine(this.itemName, idHash, 31);
            int categoryHash = (this.itemCategory.hashCode() + nameHash) * 31;
            long priceBits = Double.doubleToLongBits(this.price);
            // The expression (int) (bits ^ bits >>> 32) folds the high 32 bits into the low 32,
            // the same result Double.hashCode gives. For example, price 0.0 has bits 0 and adds 0,
            // while -0.0 has only the sign bit set and adds 0x80000000, so the two hash
            // differently.
            int quantityHash = (hashing.HashCombiner.combine(this.currency, (categoryHash + (int) (priceBits ^ priceBits >>> 32)) * 31, 31) + this.quantity) * 31;
            long valueBits = Double.doubleToLongBits(this.value);
            return (quantityHash + (int) (valueBits ^ valueBits >>> 32)) * 31 + (this.premium ? 1 : 0);
        }

        @Override
        public String toString() {
            StringBuilder sb2 = new StringBuilder("PurchaseItem(itemId=");
            sb2.append(this.itemId);
            sb2.append(", itemName=");
            sb2.append(this.itemName);
            sb2.append(", itemCategory=");
            sb2.append(this.itemCategory);
            sb2.append(", price=");
            sb2.append(this.price);
            sb2.append(", currency=");
            sb2.append(this.currency);
            sb2.append(", quantity=");
            sb2.append(this.quantity);
            sb2.append(", value=");
            sb2.append(this.value);
            sb2.append(", isPremium=");
            // The label printed for premium is isPremium, not the field name. The output starts
            // with "PurchaseItem(itemId=" and lists the fields in declaration order.
            return StringBuilders.appendAndBuild(sb2, this.premium, ')');
        }
    }

    /**
     * Unlike the other nested enums, this one stores no text, so its constant names are its only
     * labels; onShareTargetSelected takes it.
     */
    public enum ContentKind {
        Article,
        Issue,
        Comment,
        Campaign
    }
}
