/*
 * Turns navigation requests into controllers and screen names. Each open or screen method builds a
 * new controller on every call. The caller's bundle is passed straight through, or a
 * NewspaperFilter is packed into a fresh bundle with withFilter before the method adds its own
 * keys. The name getters return either a class's fully qualified name or one of the string
 * constants. Several of them derive that name by calling a Class getter, so the name and its class
 * stay matched. No fields are kept, so any instance gives the same answers.
 */
package factory;

import android.os.Bundle;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.publications.books.BookReaderActivity;

import accounts.AccountsController;
import app.articles.BaseController;
import app.articles.MyLibraryFragment;
import app.articles.NewsFeedController;
import app.articles.OrderFragment;
import app.articles.PaymentConfirmationFragment;
import app.articles.SettingsController;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialogController;
import app.billing.BillingInfoFragment;
import app.billing.SubscriptionPlansFragment;
import app.bookdetails.BookDetailsController;
import app.books.reader.BookReaderViewController;
import app.navigation2.ScreenRouter;
import app.onboarding6.OnboardingIntroController;
import app.payment.PremiumConfirmationFragment;
import app.payment2.PaymentOptionsController;
import app.payment2.PremiumLandingController;
import app.radio.ui.RadioListenController;
import app.subscription2.DeviceManagementFragment;
import app.ui2.DetailsPresenter;
import articles.PurchaseFragment;
import cyvevan.CyveVanFragment;
import norriria.GiftedIssueCampaignFragment;
import publications.ui.LocalStoreHubController;
import publications.ui.PublicationDetailsController;
import publications.ui.PublicationsListController;
import publications.ui.PublicationsSearchController;
import publications.ui.SearchFragment;

/**
 * The screen factory behind the navigator: builds each screen's controller, and names the screens
 * that intents and deep links ask for by their "forceOpenViewController" value (a controller's
 * class name, or one of the names below that has a branch of its own in Navigator2.handleDeepLink).
 */
public class PlatformProvider implements ScreenRouter {
    // Names with no class of their own: the order screen and the issue screen take their
    // arguments from the intent's extras.
    public static final String NEW_ORDER = "NewOrder";
    public static final String ISSUE = "Issue";

    /**
     * These two keys are the only destinations createController maps to a screen; any other
     * string, including null, gets null.
     */
    public static final String DESTINATION_LOCAL_STORE = "DESTINATION_SCREEN_LOCAL_STORE";
    public static final String DESTINATION_HOME = "DESTINATION_SCREEN_HOME";

    /**
     * Each call makes a new Bundle holding only the filter under "filter", so callers can add
     * their own keys without touching another screen's arguments.
     */
    private static Bundle withFilter(NewspaperFilter filter) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        return args;
    }

    /**
     * The controller for a destination key, or null for a key that names no screen (such as
     * DESTINATION_SCREEN_BACK).
     */
    public BaseController createController(String destination) {
        // The constant is on the left of equals, so a null destination falls through to the null
        // result instead of throwing.
        if (DESTINATION_LOCAL_STORE.equals(destination)) {
            return new LocalStoreHubController();
        }
        if (DESTINATION_HOME.equals(destination)) {
            return new NewsFeedController();
        }
        return null;
    }

    /**
     * Gives the class object itself, for callers that need a Class rather than a name;
     * getMyLibraryViewController names the same screen as a string.
     */
    public Class<?> getDefaultScreen() {
        return MyLibraryFragment.class;
    }

    /**
     * Class.getName gives the fully qualified name, which is the form an intent's
     * forceOpenViewController value is matched against.
     */
    public String getMyLibraryViewController() {
        return MyLibraryFragment.class.getName();
    }

    public String getLocalStoreViewController() {
        return LocalStoreHubController.class.getName();
    }

    public String getNewsfeedViewController() {
        return NewsFeedController.class.getName();
    }

    public String getAccountName() {
        return AccountsController.class.getName();
    }

    /**
     * Delegates to getKey, so it returns "NewOrder"; changing getKey changes this result as well.
     */
    public String newOrderViewController() {
        return getKey();
    }

    /**
     * Delegates to getDescription, so it returns "Issue".
     */
    public String issueViewController() {
        return getDescription();
    }

    /**
     * The screen a download notification opens.
     */
    public String apiSource() {
        // Reuses the library screen's name, so changing getMyLibraryViewController also changes
        // where a download notification leads.
        return getMyLibraryViewController();
    }

    @Override
    public BaseController createRootRoute() {
        // A new controller on every call; nothing is cached, so each request here gets a fresh
        // screen with its own arguments.
        return new MyLibraryFragment();
    }

    @Override
    public BaseController openLogin(Bundle extras) {
        return new RadioListenController(extras);
    }

    @Override
    public BaseController openHelp(Bundle extras) {
        return new AuthorizationController(extras);
    }

    @Override
    public BaseController openFilteredList(NewspaperFilter filter, boolean isUpdate, boolean showFiltersOnly) {
        // isUpdate goes in as "haveIssues" and showFiltersOnly as "onlyTitles", beside the filter,
        // so the list controller gets all three in one argument bundle.
        Bundle args = withFilter(filter);
        args.putBoolean("haveIssues", isUpdate);
        args.putBoolean("onlyTitles", showFiltersOnly);
        return new PublicationsListController(args);
    }

    @Override
    public BaseController openFilterDetails(NewspaperFilter filter) {
        return new PublicationsSearchController(withFilter(filter));
    }

    /**
     * The filter must not be null, because its publicationType is read first; any type other than
     * Book goes to the publications list.
     */
    @Override
    public BaseController openCatalog(NewspaperFilter filter, boolean isUpdate) {
        // A books filter (the hub's books row, a book section's "see all") opens the books store.
        if (filter.publicationType == CatalogItem.PublicationType.Book) {
            return new app.bookdetails.BooksCatalogFragment(withFilter(filter));
        }
        return new PublicationsListController(withFilter(filter));
    }

    @Override
    public BaseController openSubscriptions(Bundle extras) {
        return new BookDetailsController(extras);
    }

    @Override
    public BaseController openArchive(Bundle extras) {
        return new EmailConsentDialogController(extras);
    }

    @Override
    public BaseController openHome(Bundle extras) {
        return new app.onboarding3.OnboardingFragment(extras);
    }

    @Override
    public BaseController openBookmarks(Bundle extras) {
        return new OrderFragment(extras);
    }

    @Override
    public BaseController openIssues(Bundle extras) {
        return new PaymentOptionsController(extras);
    }

    @Override
    public BaseController openEdition(Bundle extras) {
        return new SubscriptionPlansFragment(extras);
    }

    @Override
    public BaseController openPreview(Bundle extras) {
        return new BillingInfoFragment(extras);
    }

    @Override
    public BaseController openPayment(Bundle bundle) {
        return new PaymentOptionsController(bundle);
    }

    /**
     * The sign-up step (Navigator2.pushHomeController): the sign-in screen, which takes the
     * registering flags (return_to_payment, navigate_to_trial_dialog, show_skip_button).
     */
    @Override
    public BaseController openPromo(Bundle argument) {
        return new AuthorizationController(argument);
    }

    @Override
    public BaseController openOffline(boolean enabled) {
        return new NewsFeedController();
    }

    @Override
    public BaseController openNotifications(Bundle bundle) {
        return new PremiumLandingController(bundle);
    }

    @Override
    public BaseController openDownloads(Bundle extras) {
        return new PublicationDetailsController(extras);
    }

    @Override
    public BaseController openProfile(Bundle extras) {
        return new AccountsController(extras);
    }

    @Override
    public BaseController openAccount(Bundle extras) {
        return new SettingsController(extras);
    }

    @Override
    public BaseController openSettings(Bundle extras) {
        return new PaymentConfirmationFragment(extras);
    }

    @Override
    public BaseController openReader(Bundle extras) {
        return new BookReaderViewController(extras);
    }

    @Override
    public BaseController openWeb(Bundle bundle) {
        return new PurchaseFragment(bundle);
    }

    @Override
    public BaseController openShare(Bundle bundle) {
        return new OnboardingIntroController(bundle);
    }

    /**
     * The premium confirmation after a purchase (Navigator2.pushPreviewController).
     */
    @Override
    public BaseController openSearchResults(Bundle extras) {
        return new PremiumConfirmationFragment(extras);
    }

    /**
     * The 3-D Secure confirmation of a pending payment.
     */
    @Override
    public DetailsPresenter buildRequest(Bundle extras) {
        return new DetailsPresenter(extras);
    }

    @Override
    public BaseController searchScreen(String query) {
        // The query goes into a fresh bundle under "search"; a null query is stored as null.
        Bundle args = new Bundle();
        args.putString("search", query);
        return new SearchFragment(args);
    }

    @Override
    public BaseController filterScreen(NewspaperFilter preselect) {
        // The preselected filter is packed by withFilter under "filter", the same way
        // openFilterDetails packs its filter.
        return new PublicationsSearchController(withFilter(preselect));
    }

    /**
     * A top controller of this class is a wrapper: the screen below it is the one compared.
     */
    @Override
    public String getTag() {
        return app.articles.ControllerDialog.class.getName();
    }

    @Override
    public String getName() {
        return DeviceManagementFragment.class.getName();
    }

    @Override
    public String getHint() {
        // Derived from getActivityClass, so the result is MyLibraryFragment's fully qualified
        // name; changing that getter changes this string too.
        return getActivityClass().getName();
    }

    @Override
    public String getUrl() {
        // Derived from getServiceClass, so the result is CyveVanFragment's fully qualified name.
        return getServiceClass().getName();
    }

    @Override
    public String getKey() {
        // Returns the bare constant, not a class name, because the order screen has no class of
        // its own; newOrderViewController reads it through here.
        return NEW_ORDER;
    }

    @Override
    public String getCategory() {
        // Derived from getProviderClass, so the result is NewsFeedController's name, the same
        // class that getReceiverClass returns.
        return getProviderClass().getName();
    }

    @Override
    public String getSubtitle() {
        return GiftedIssueCampaignFragment.class.getName();
    }

    @Override
    public String getSummary() {
        return AuthorizationController.class.getName();
    }

    @Override
    public String getDescription() {
        // Returns the bare constant "Issue", which issueViewController passes on.
        return ISSUE;
    }

    @Override
    public Class<?> getHostClass() {
        return AccountsController.class;
    }

    @Override
    public Class<?> getTargetClass() {
        return SearchFragment.class;
    }

    @Override
    public Class<?> getViewClass() {
        return NewspaperView.class;
    }

    @Override
    public Class<?> getReceiverClass() {
        return NewsFeedController.class;
    }

    /**
     * getHint takes its string from this class, so the two must be changed together.
     */
    @Override
    public Class<?> getActivityClass() {
        return MyLibraryFragment.class;
    }

    @Override
    public Class<?> getDialogClass() {
        return BookReaderActivity.class;
    }

    /**
     * getUrl builds its name from this class.
     */
    @Override
    public Class<?> getServiceClass() {
        return CyveVanFragment.class;
    }

    /**
     * getCategory builds its name from this class.
     */
    @Override
    public Class<?> getProviderClass() {
        return NewsFeedController.class;
    }

    @Override
    public Class<?> getFragmentClass() {
        return NewspaperView.class;
    }
}
