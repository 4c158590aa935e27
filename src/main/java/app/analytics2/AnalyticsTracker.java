package app.analytics2;

import android.app.Activity;

import androidx.recyclerview.widget.x_2;

import app.article.model.Article;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import org.json.JSONException;

/**
 * Event sink for analytics; ServiceFactory case 0 wraps a set of these in a CompositeTracker. None
 * of these methods has a default body, so every implementation must supply all of them.
 */
public interface AnalyticsTracker {
    void trackAppStart();

    void trackProductSelected(String productId, String productName, String publicationId, String entitlement);

    void trackCollectionView(Activity activity, Collection collection);

    void trackSearchQuery(String searchQuery);

    void trackMainScreen(Activity activity);

    void trackPageView(int pageIndex);

    void trackPublicationDetailsScreen(Activity activity, CatalogItem publication);

    void trackTag(String tag);

    void trackPublicationOpened(CatalogItem publication);

    void trackSignOut();

    void trackPaywallDuration(double duration, String paywallTitle);

    void trackMenuToggled(boolean isOpened);

    void trackArticleSource(Article article, String sourceName);

    void trackPanelToggled(boolean open);

    void trackSettingsScreen(Activity activity);

    void trackProductEvent(String product, String type, ArticleSource page);

    void trackAccountScreen(Activity activity);

    void trackCatalogScreen(Activity activity);

    void trackRegistration();

    void trackSignIn();

    void trackPublicationSearch(String searchPhrase, String publicationId);

    void trackAdShown(String adUnitId);

    void trackLibraryScreen(Activity activity);

    void trackImageView(String imageKey);

    /**
     * The only method that declares a checked exception, so callers must handle JSONException.
     */
    void trackInstall(String installed, boolean firstLaunch) throws JSONException;

    void trackPublicationSelection(CatalogItem publication, boolean isSelected);

    void trackLibraryItemOpened(MyLibraryItem item);

    void trackDownloadsScreen(Activity activity);

    void trackComment(String screenName, String articleId, Article comment, Article commentAuthor, boolean commentState);

    void trackProductType(ProductType type);

    void trackOnboardingCompleted();

    void trackAppBackground();

    void trackIssueScreen(Activity activity, MyLibraryItem publication);

    void trackBookmarksScreen(Activity activity);

    void trackSearchScreen(Activity activity);

    void trackPublicationFavorited(CatalogItem publication);

    void trackAppForeground();

    void trackContentTabScreen(Activity activity, String pageName, ContentTab from);

    void trackArticleShare(Activity activity, Article shared);

    void trackTrialStarted();

    void trackHelpScreen(Activity activity);

    void trackPromotionDialog(PromotionType which, DialogAction action, HomeTab tab);

    void trackPublicationDownload(CatalogItem publication);

    /**
     * pageNo is a String here, while trackPageView takes an int index.
     */
    void trackArticleView(boolean b, String pageNo, String articleId, ArticleSource articleLocation);

    void trackPublicationScreen(Activity activity, String publicationId);

    void trackLibraryItemDeleted(MyLibraryItem publicationId);

    void trackServiceSelected(String market, Service service);

    void trackRefresh();

    void trackSignInScreen(Activity activity);

    void trackAppClose();

    void trackLogin(String loginId, String loginType);

    void trackOrderCompleted(Activity activity, String orderID, String itemName);

    void trackOrderScreen(Activity activity, CatalogItem item);

    void trackPurchase(PurchaseItem item, CatalogItem publication);

    void trackConsent(ConsentState consentState);

    void trackArticleScreen(Activity activity, Article article);

    void trackSearchResultsScreen(Activity activity, String searchQuery);

    void trackRegistrationScreen(Activity activity);

    void trackIssueDownloaded(MyLibraryItem publication);

    void trackUserProperty(String value);

    void trackNotificationOpened();

    void trackReaderScreen(Activity activity, MyLibraryItem publication);

    void trackCheckout(PurchaseItem item, CatalogItem publication);

    void trackSubscriptionScreen(Activity activity);

    void trackOrderReceiptScreen(Activity activity, String orderId);

    void trackFeedRefresh();

    void trackOnboardingStarted();

    void trackContentAction(ContentKind publication, String target);

    /**
     * Member types of an interface are implicitly public and static, so ContentEvents and
     * PurchaseItem need no enclosing instance.
     */
    public final class ContentEvents {
        /**
         * Passes both ids to nn.h_2.e along with their parameter names; tracker is never read and
         * nothing is returned.
         */
        public static void logContentView(AnalyticsTracker tracker, String contentId, String contentName) {
            nn.h_2.e(contentId, "contentId");
            nn.h_2.e(contentName, "contentName");
        }
    }

    /**
     * Each labelled enum here carries a string separate from its constant name. Send getValue(),
     * because the two differ: for example, BundleSubscription gives "Bundle" and Newspaper gives
     * "Issue replica".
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

    /**
     * PRESENTED shares its label "presented" with DialogAction.Presented.
     */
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
     * Labels differ from PurchaseType: SingleCopy gives "Single Copy" here but "single_copy"
     * there.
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
     * Shares the "For You" and "Publications" labels with HomeTab, so the label alone does not
     * tell which enum produced it.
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
     * Value object whose equals and hashCode cover the same eight fields. Adding a field means
     * updating both, plus toString.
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
         * The four reference arguments go to nn.h_2.e with their names. price, quantity, value and
         * premium are primitives and are stored as given.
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
            // The doubles are compared through nn.h_2.a rather than ==, while quantity and premium
            // use ==.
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
            // Calls itemId.hashCode() directly, so a null itemId throws NullPointerException here.
            int idHash = this.itemId.hashCode() * 31;
            int nameHash = util.HashCombiner.combine(this.itemName, idHash, 31);
            int categoryHash = (this.itemCategory.hashCode() + nameHash) * 31;
            long priceBits = Double.doubleToLongBits(this.price);
            // (int)(bits ^ bits >>> 32) folds a double's 64 bits into an int. For example, 1.0 has
            // bits 0x3FF0000000000000, which gives 0x3FF00000.
            int quantityHash = (util.HashCombiner.combine(this.currency, (categoryHash + (int) (priceBits ^ priceBits >>> 32)) * 31, 31) + this.quantity) * 31;
            long valueBits = Double.doubleToLongBits(this.value);
            return (quantityHash + (int) (valueBits ^ valueBits >>> 32)) * 31 + (this.premium ? 1 : 0);
        }

        @Override
        public String toString() {
            StringBuilder sb2 = android.support.v4.media.b_2.a("PurchaseItem(itemId=");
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
            // Printed as isPremium, although the field is named premium.
            sb2.append(", isPremium=");
            return x_2.a(sb2, this.premium, ')');
        }
    }

    /**
     * The only enum here without a label; just the constant names exist.
     */
    public enum ContentKind {
        Article,
        Issue,
        Comment,
        Campaign
    }
}
