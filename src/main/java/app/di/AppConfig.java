/*
 * Building an AppConfig runs three steps in order: it records the app's label, load() copies
 * config.json into the section objects by reflection, and refresh() then writes the
 * device-dependent values. At construction, the screen therefore wins over the file for
 * tabletLayout, and a stored debug setting wins over the file for offlineOnly. Loading changes
 * each section in place rather than replacing it, which keeps the final alias fields pointing at
 * the loaded values. Both load() and refresh() are public and can run again later; each pass
 * builds on whatever the fields hold by then.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import android.util.Log;

/**
 * The app's configuration, one section a field. load() fills the sections from the asset
 * "config.json" (one JSON object a section, keyed by the section's field name); a section or a
 * value missing there keeps the default written below. Where callers name one section in several
 * ways, the names are fields holding the same object, so a value is read the same under each name.
 */
public class AppConfig {
    /**
     * Names the product's storage: its shared preferences file, its folder, its database. Set
     * once at start, before anything reads the preferences.
     */
    public static String productName = "Newsstand";

    /**
     * Source of the assets, the resources and the shared preferences that load() and refresh()
     * read.
     */
    public final Context context;

    /**
     * The primary name of the feature section. It is non-final, so load() reads the "features"
     * object of config.json into it; the three final names below are assigned from it during
     * construction and share the same object.
     */
    public FeatureFlags features = new FeatureFlags();
    /**
     * Field initializers run in declaration order, so each alias must come after its primary
     * field; placed before it, the alias would be null. The same rule holds for every alias in
     * this list.
     */
    public final FeatureFlags featureFlags = features;
    public final FeatureFlags featureSet = features;
    public final FeatureFlags featureSettings = features;
    /**
     * Two names for one AccessFlags. config.json is read only under "accessFlags", so an "access"
     * key there is ignored.
     */
    public AccessFlags accessFlags = new AccessFlags();
    public final AccessFlags access = accessFlags;
    public AccountConfig accountConfig = new AccountConfig();
    public final AccountConfig accountPolicy = accountConfig;
    public final AccountConfig account = accountConfig;
    public CreditConfig creditConfig = new CreditConfig();
    public AdFlags adSettings = new AdFlags();
    public final AdFlags ads = adSettings;
    /**
     * Each Toggle field gets its own instance, so turning one on in config.json, e.g.
     * {"analytics": {"enabled": true}}, leaves the other Toggles off.
     */
    public Toggle analytics = new Toggle();
    public Appearance appearance = new Appearance();
    public final Appearance fonts = appearance;
    public final Appearance display = appearance;
    public final Appearance readingSettings = appearance;
    public ArticleOptions articleOptions = new ArticleOptions();
    public final ArticleOptions smartConfig = articleOptions;
    public SharingSettings sharingSettings = new SharingSettings();
    public ArticleView articleView = new ArticleView();
    public final ArticleView articles = articleView;
    public Auth auth = new Auth();
    public final Auth authentication = auth;
    public final Auth authorization = auth;
    public Payment payment = new Payment();
    public final Payment payments = payment;
    public final Payment billing = payment;
    public final Payment purchase = payment;
    public Books books = new Books();
    public final Books settingsSource = books;
    public Branding branding = new Branding();
    public Calendar calendar = new Calendar();
    public Catalog catalog = new Catalog();
    public final Catalog catalogFlags = catalog;
    public Cleanup cleanup = new Cleanup();
    public Network network = new Network();
    public final Network connection = network;
    public final Network networkSettings = network;
    public Content content = new Content();
    public Toggle customCatalog = new Toggle();
    public HotspotConfig hotspots = new HotspotConfig();
    public final HotspotConfig hotSpot = hotspots;
    public final HotspotConfig hotspot = hotspots;
    /**
     * mirovik and cyveVan are further final names for hotspots; like the others, they show only
     * what is loaded under "hotspots".
     */
    public final HotspotConfig mirovik = hotspots;
    public final HotspotConfig cyveVan = hotspots;
    public Toggle dataManagement = new Toggle();
    public Debug debug = new Debug();
    public DeepLinks deepLinks = new DeepLinks();
    public DisplaySettings displaySettings = new DisplaySettings();
    /**
     * favorites and trialEligibility are separate Availability objects. Their flag is isEnabled,
     * not enabled, so config.json must use that key, e.g. {"favorites": {"isEnabled": true}}.
     */
    public Availability favorites = new Availability();
    public Availability trialEligibility = new Availability();
    /**
     * Whether the accounts menu asks the preferred service for a trial (its trial card); off
     * unless config.json turns it on.
     */
    public Availability easySubscribe = new Availability();
    public Follow follow = new Follow();
    public FullVersion fullVersion = new FullVersion();
    public General general = new General();
    public Toggle hub = new Toggle();
    /**
     * explore shares hub's Toggle, so {"hub": {"enabled": true}} turns both on, while an "explore"
     * key in config.json is ignored.
     */
    public final Toggle explore = hub;
    public Information information = new Information();
    public Toggle interests = new Toggle();
    public IssueLimit issueLimit = new IssueLimit();
    public Toggle ixnoTor = new Toggle();
    public Links links = new Links();
    public Login loginOptions = new Login();
    public final Login loginSettings = loginOptions;
    public Menu menu = new Menu();
    public MyLibrary myLibrary = new MyLibrary();
    public Toggle navigation = new Toggle();
    public Newspaper newspaper = new Newspaper();
    public NewspaperView newspaperView = new NewspaperView();
    public PageView pageView = new PageView();
    /**
     * offlineConfig is a plain Toggle, separate from network.offlineOnly, which refresh() may
     * overwrite from preferences.
     */
    public Toggle offlineConfig = new Toggle();
    public Onboarding onboarding = new Onboarding();

    /**
     * Whether this build turns onboarding on by itself (config.json), so the start screen need not
     * wait for the remote onboarding flag.
     */
    public boolean isEnabled() {
        return onboarding.enabled;
    }

    public Toggle opinions = new Toggle();
    public Publications publications = new Publications();
    public final Publications publication = publications;
    public Permissions permissions = new Permissions();
    /**
     * push and pushSettings share one Push, so a change made through either name is seen through
     * the other.
     */
    public Push push = new Push();
    public final Push pushSettings = push;
    public Reading reading = new Reading();
    public Toggle regionFlags = new Toggle();
    public Search search = new Search();
    public Settings settings = new Settings();
    public Toggle simpleLayout = new Toggle();
    public Startup startup = new Startup();
    public Store store = new Store();
    /** The sections of the store's main page, by MainSection name, in their order. */
    public MainSections mainSections = new MainSections();
    public final Store storeConfig = store;
    public Subscriptions subscriptions = new Subscriptions();
    public final Subscriptions subscription = subscriptions;
    public final Subscriptions subscriptionConfig = subscriptions;
    public TextResourceIds textResourceIds = new TextResourceIds();
    public Toolbar toolbar = new Toolbar();
    public Translation translation = new Translation();
    /**
     * config is another name for translation, not for the whole configuration; it follows the
     * "translation" object of config.json.
     */
    public final Translation config = translation;
    public Toggle whiteLabel = new Toggle();
    public Toggle oem = new Toggle();
    public Toggle smartSettings = new Toggle();
    public Notifications notifications = new Notifications();
    /**
     * The name the app shows, from its label.
     */
    public String appName;
    /**
     * Start of the keys the download notifications are grouped under.
     */
    public String channelPrefix = "com.evsanor.dravino.android.channel";
    public Ui ui = new Ui();
    public final Ui uiOptions = ui;

    public AppConfig(Context context) {
        // Set first, because appName, load() and refresh() all go through the context.
        this.context = context;
        this.appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Order matters: refresh() reads simpleLayout.enabled, which only load() can set from the
        // file. Its writes to tabletLayout and offlineOnly must also land after the file's values,
        // so that the screen and the stored setting win.
        load();
        refresh();
    }

    /**
     * Reads "config.json" from the assets into the sections. Without the asset, or with one that
     * is not JSON, the sections keep what they hold.
     */
    public void load() {
        // root is assigned only on the path that reaches the merge below; every other path returns
        // first.
        JsonObject root;
        try {
            // A missing asset throws here and lands in the catch below, leaving every section at
            // its defaults.
            InputStream stream = context.getAssets().open("config.json");
            try {
                // Malformed JSON throws from the parser and likewise ends load() without touching
                // any section.
                JsonElement element = JsonParser.parseReader(new InputStreamReader(stream, "UTF-8"));
                // A top-level array or primitive is not an error but is ignored in the same way;
                // the finally block still closes the stream on this early return.
                if (!element.isJsonObject()) {
                    return;
                }
                root = element.getAsJsonObject();
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            return;
        }
        Gson gson = new Gson();
        // Keyed by reference, so the check tracks section objects, not their contents; two
        // distinct sections with equal contents are both read.
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        // Uses AppConfig.class rather than getClass(), so public fields declared in a subclass are
        // never loaded; getFields() also lists public fields only.
        for (Field field : AppConfig.class.getFields()) {
            int modifiers = field.getModifiers();
            // Only fields whose type is a nested class of AppConfig count as sections. This skips
            // context, appName, channelPrefix and the static productName, so config.json cannot
            // set them.
            if (Modifier.isStatic(modifiers) || field.getType().getEnclosingClass() != AppConfig.class) {
                continue;
            }
            try {
                // A null section, possible only if code has set a primary field to null, is
                // skipped instead of failing.
                Object section = field.get(this);
                // A section under several names is read once, under its primary (non-final) name.
                if (section == null || Modifier.isFinal(modifiers) || seen.put(section, Boolean.TRUE) != null) {
                    continue;
                }
                // Looked up by the primary field name only; a key that names no field, or names an
                // alias, has no effect.
                JsonElement value = root.get(field.getName());
                // A section key holding a non-object, e.g. "catalog": true, is ignored rather than
                // reported.
                if (value != null && value.isJsonObject()) {
                    merge(gson, section, value.getAsJsonObject());
                }
            } catch (Exception e) {
                // A failure in one section is logged and the loop goes on with the next, so the
                // other sections still load.
                Log.e("AppConfig", "Could not read a section", e);
            }
        }
    }

    /**
     * Copies each matching key of values onto the section's public, non-static, non-final fields,
     * converting with Gson to each field's declared generic type. A JSON array becomes the
     * List<String> or List<Integer> the field declares, and a string becomes an enum constant by
     * name. Keys the section has no field for are ignored.
     */
    private static void merge(Gson gson, Object section, JsonObject values) throws IllegalAccessException {
        for (Field field : section.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            JsonElement value = values.get(field.getName());
            // An absent key and an explicit JSON null both keep the field's current value, e.g.
            // {"auth": {"serverUrl": null}} leaves serverUrl at its earlier value.
            if (value != null && !value.isJsonNull()) {
                // The value replaces the field wholesale: a list or array from the file is not
                // appended to the default. If Gson cannot convert a value, it throws; the fields
                // already set in this section stay set, and load() logs and skips the rest of the
                // section.
                field.set(section, gson.fromJson(value, field.getGenericType()));
            }
        }
    }

    /**
     * Re-derives the values that follow the device: the tablet layout from the current
     * configuration, and the offline flag from the stored debug setting.
     */
    public void refresh() {
        Configuration configuration = context.getResources().getConfiguration();
        // Recomputed on every call, overwriting any tabletLayout from config.json. A phone whose
        // smallest width is 411 dp gets false unless simpleLayout is on, while a tablet at 600 dp
        // or more gets true.
        displaySettings.tabletLayout = configuration.smallestScreenWidthDp >= 600 || simpleLayout.enabled;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = context.getSharedPreferences(productName, 0);
        // Only a stored key overrides the network section's offlineOnly; without it, the value
        // from config.json or the default stays. Once the key is removed, a later refresh() leaves
        // offlineOnly at whatever it last held.
        if (preferences.contains("debug_mode.offline_only")) {
            network.offlineOnly = preferences.getBoolean("debug_mode.offline_only", network.offlineOnly);
        }
    }

    /**
     * enabled defaults to false, so every Toggle section is off unless config.json turns it on.
     */
    public static class Toggle {
        public boolean enabled;
    }

    public static class HotspotConfig {
        public boolean enabled;
        public boolean notificationsDisabled;
    }

    public static class Notifications {
        public boolean disabled;
    }

    /**
     * minCredits starts at 1 and, like every section field, is changed only by a "creditConfig"
     * object in config.json.
     */
    public static class CreditConfig {
        public int minCredits = 1;
    }

    public static class Translation {
        public boolean enabled = true;
        public boolean autoTranslateEnabled = true;
        /**
         * Bit set of the content types translated automatically.
         */
        public int autoTranslateTypes;
        public int maxAutoTranslationPairs = 5;
    }

    public static class Availability {
        public boolean isEnabled;
    }

    /**
     * Many flags start true, so the file often turns features off, while the others start false.
     * Every flag here is read from the "features" object.
     */
    public static class FeatureFlags {
        public boolean enabled = true;
        public boolean findAccessEnabled;
        public boolean accountEnabled = true;
        public boolean autoCleanupEnabled = true;
        public boolean bannerEnabled = true;
        public boolean bookmarksEnabled = true;
        public boolean booksSearchEnabled = true;
        public boolean commentsEnabled = true;
        public boolean disableHyphenation;
        public boolean eventBusEnabled = true;
        public boolean hasDeviceDetails = true;
        public boolean hideAccountRecovery;
        public boolean hideImageUrls;
        public boolean hideShareOption;
        /**
         * hotspotEnabled and hotspotsEnabled are separate fields with separate JSON keys, and
         * neither is tied to the hotspots section.
         */
        public boolean hotspotEnabled;
        public boolean hotspotsEnabled;
        public boolean inAppReviewEnabled = true;
        public boolean isSubscriptionEnabled = true;
        public boolean keepTags;
        public boolean multiService = true;
        public boolean newOrderEnabled = true;
        /**
         * Independent of network.offlineOnly; refresh() writes only the network one.
         */
        public boolean offlineOnly;
        public boolean openAccess;
        public boolean paymentEnabled = true;
        public boolean paymentOptionsEnabled = true;
        public boolean signUpHidden;
        public boolean pelriDor = true;
        public boolean ratingDisabled;
        public boolean scaledBitmapsEnabled;
        /**
         * A JSON array under "screenLockCids" replaces this empty list; Gson builds it with String
         * elements from the declared generic type.
         */
        public List<String> screenLockCids = new ArrayList<>();
        public boolean searchEnabled = true;
        public boolean sharingDisabled;
        public boolean showRssCopyright;
        public boolean silentAutoDownload;
        public boolean singleTapZoom;
        public boolean socialAccounts = true;
        public boolean socialLoginEnabled = true;
        public boolean textToSpeech = true;
        public boolean timeoutDisabled;
        public boolean tipsEnabled = true;
        public boolean translationEnabled = true;
        public boolean trialScreenEnabled = true;
        public boolean votingEnabled = true;
        public boolean favorites = true;
        public boolean preload;
        public boolean searchWebView;
        public boolean lockArticles;
        public boolean newsfeedEnabled = true;
        public boolean themeSelectionEnabled = true;
        public boolean subscriptionVisible;
        public boolean pageMediaEnabled = true;
        /**
         * Which auto-translation flows are on, from the remote config.
         */
        public int autoTranslationFlows;
    }

    public static class AccessFlags {
        public boolean blocked;
        public boolean limited;
        public boolean trial;
        public boolean guest;
        public boolean radioDisabled;
        public boolean hideHotSpots;
        public boolean screenshotsAllowed = true;
        public boolean useClientVersion;
        public List<String> allowedServices = new ArrayList<>();
    }

    public static class AccountConfig {
        public boolean isLocalOnly;
        public boolean allowsAccountAdd = true;
        public boolean signInEnabled = true;
        public boolean fullVersion = true;
    }

    public static class AdFlags {
        public boolean enabled = true;
        public boolean advertisementDisplayEnabled = true;
    }

    public static class Appearance {
        public boolean useSystemFont;
    }

    public static class ArticleOptions {
        public boolean listeningEnabled = true;
        public boolean radioEnabled = true;
    }

    public static class SharingSettings {
        public boolean copyingEnabled = true;
        public boolean listeningEnabled = true;
    }

    public static class ArticleView {
        public boolean popupEnabled = true;
        public boolean titleLinksEnabled = true;
    }

    public static class Auth {
        public boolean allowAnonymous = true;
        public boolean disabled;
        public boolean optional = true;
        public String serverUrl = "";
    }

    public static class Payment {
        public boolean enabled = true;
        public boolean disabled;
        public boolean purchaseDisabled;
        public boolean refreshPurchasesOnStart = true;
        public boolean allowOtherHosts;
        public boolean externalPurchase;
        public boolean newPaymentFlowSupported;
        public boolean adFree;
    }

    public static class Books {
        /**
         * Milliseconds after which the books cache is dropped.
         */
        public long cacheResetInterval = 24L * 60 * 60 * 1000;
        public boolean booksEnabled = true;
    }

    public static class Branding {
        public String exitText = "";
    }

    public static class Calendar {
        public boolean scrollsInPlace;
    }

    public static class Catalog {
        public boolean showCounts = true;
        public boolean sortByOrder;
        public boolean useCatalog = true;
        /**
         * Whether the books catalog loads its featured categories.
         */
        public boolean featuredEnabled;
        /**
         * Milliseconds between catalog updates.
         */
        public long updateInterval = 60L * 60 * 1000;
    }

    public static class Cleanup {
        public int defaultDays = 30;
    }

    public static class Network {
        /**
         * This offlineOnly is the one refresh() may replace from the stored debug setting after
         * load().
         */
        public boolean offlineOnly;
        public boolean cellularBlocked;
    }

    /**
     * Read from config.json by constant name, e.g. "accessLevel": "RequiresLogin" inside the
     * "content" object.
     */
    public enum AccessLevel {
        Free, RequiresLogin, RequiresSubscription
    }

    public static class Content {
        public AccessLevel accessLevel = AccessLevel.Free;
        public boolean hashtagPrefix = true;
        public boolean showCategories = true;
        public boolean showMoreArticles = true;
        public boolean subscriptionOnly;
        public boolean useTextBlocksAuthor;
    }

    public static class Debug {
        public boolean webViewOverlay;
    }

    public static class DeepLinks {
        public boolean useAppScheme = true;
    }

    public static class DisplaySettings {
        public boolean pelriDorEnabled = true;
        public boolean playServicesCheck = true;
        /**
         * Whatever config.json sets here is replaced by refresh(), which derives it from the
         * screen width and simpleLayout.
         */
        public boolean tabletLayout;
        public boolean fullScreen;
        public boolean showTitle = true;
        public boolean showToolbar = true;
    }

    public static class Follow {
        public boolean initialProcessing;
    }

    public static class FullVersion {
        public boolean enabled = true;
        public boolean installed;
    }

    public static class General {
        public boolean restricted;
    }

    public static class Information {
        public boolean enabled = true;
        public String email = "";
    }

    public static class IssueLimit {
        public int maxIssues;
    }

    public static class Links {
        public String fairUsage = "";
        public String privacy = "";
        public String termsOfUse = "";
        /** Where an account without an active subscription is sent to manage it; empty for none. */
        public String url = "";
    }

    public static class Login {
        public int variant;
        public boolean useLoginUrl;
    }

    public static class Menu {
        public boolean highlights = true;
        public boolean smartZoom = true;
    }

    public static class MyLibrary {
        public boolean openOnTap = true;
        /**
         * Whether ordering an issue the library holds as limited tells the reader so.
         */
        public boolean showLimitedAlert = true;
    }

    /**
     * Chosen by constant name in the "newspaper" object, e.g. {"kind": "PublicationsRSSFeed"}; the
     * default is Publications.
     */
    public enum Kind {
        Publications, PublicationsRSSFeed
    }

    public static class Newspaper {
        public Kind kind = Kind.Publications;
    }

    public static class NewspaperView {
        public boolean navigationPanelEnabled = true;
        /**
         * Whether pages are preloaded while the service is reachable too, for reading offline later.
         */
        public boolean preloadOffline;
        /**
         * Whether a tap outside every article opens the article menu.
         */
        public boolean tapOnEmptyArea;
        /**
         * How long (ms) a page stays shown before its view is reported.
         */
        public long pageAnalyticsDelay = 1000;
    }

    public static class PageView {
        public boolean showMenu = true;
    }

    public static class Onboarding {
        public boolean enabled;
        public int bannerTextVariant;
        /**
         * The three placeholder orders start empty and take JSON arrays of integers, each
         * replacing its list whole.
         */
        public List<Integer> interestsPlaceholderOrder = new ArrayList<>();
        public List<Integer> publicationsPlaceholderOrder = new ArrayList<>();
        public List<Integer> searchPlaceholderOrder = new ArrayList<>();
    }

    public enum AllowedContentType {
        All, None
    }

    public static class Settings {
        public boolean enabled = true;
        public boolean hideTitle;
        public boolean publicationsEnabled = true;
        public boolean readOnly;
        public boolean showFreeRibbon = true;
        /**
         * Which rows the settings screens show.
         */
        public boolean showSmartZoom = true;
        public boolean showSingleTapZoom = true;
        public boolean showHighlights = true;
        public boolean showPostponeSleep = true;
        public boolean showLocalTts = true;
        public boolean showTips = true;
        public boolean showStoragePath = true;
        public boolean showIxnoTor = true;
    }

    public static class Publications {
        public AllowedContentType allowedContent = AllowedContentType.All;
        public boolean contentRestricted;
        public boolean downloadLocked;
        public String lockReason = "";
        public boolean refreshOnAttach;
        /**
         * This SortOrder field is named settings, so its JSON key is "settings" inside
         * "publications", e.g. "settings": "Date".
         */
        public SortOrder settings = SortOrder.Default;
        public boolean isCategoryPage;
        public boolean isSingleTitle;
    }

    public static class Permissions {
        public boolean showMenu;
    }

    public static class Push {
        public boolean suspendUpdates;
        public String handlerId = "";
    }

    public static class Reading {
        public boolean cardStyleEnabled;
        public boolean cardsEnabled = true;
    }

    public static class Search {
        public boolean enabled = true;
        public boolean onlyTitlesDisabled;
        /**
         * Article search goes to the service's v2 search instead of the older article search.
         */
        public boolean useV2Api = true;
    }

    public static class Startup {
        /**
         * 0 opens the news feed first, any other value My Library.
         */
        public int defaultTarget;
    }

    public static class MainSections {
        /**
         * Read from the "mainSections" object. An array given for one list replaces that list
         * only, e.g. "phone": ["Featured", "Recent"] leaves two phone sections and all nine tablet
         * ones. The two defaults differ in one entry each: phone has Services, tablet has TopFree.
         */
        public String[] phone = {"Featured", "Services", "Favorites", "Recent", "TopMagazines", "TopNewspapers",
                "LinkedServices", "CategoryTiles", "Categories"};
        public String[] tablet = {"Featured", "Favorites", "Recent", "TopMagazines", "TopNewspapers", "TopFree",
                "LinkedServices", "CategoryTiles", "Categories"};
    }

    public static class Store {
        public boolean hidden;
        public boolean googleStoreEnabled = true;
    }

    public static class Subscriptions {
        public int type;
        public boolean translationIncluded;
        public boolean ixnoTorHidden;
    }

    public static class TextResourceIds {
        public int signInTexts;
        public int onboardingBannerTexts;
        public int subscribeButtonText;
    }

    public static class Toolbar {
        public boolean isExtended;
    }

    /**
     * NavigationMode and SectionType are the types of the Ui section's navigationMode and
     * startSection, which default to Default and News.
     */
    public enum NavigationMode {
        Default, Sticky
    }

    public enum SectionType {
        News, MyLibrary, Bookmarks
    }

    public enum SortOrder {
        Default, Date
    }

    public static class Ui {
        public NavigationMode navigationMode = NavigationMode.Default;
        /**
         * popupArticles here is separate from articleView.popupEnabled; each has its own key and
         * default.
         */
        public boolean popupArticles = true;
        public SectionType startSection = SectionType.News;
        public boolean useAppLogo;
        public boolean hideBackButton;
        /**
         * Keeps the article text view out of full screen (it is told DisableFullScreen).
         */
        public boolean fullScreenDisabled;
    }
}
