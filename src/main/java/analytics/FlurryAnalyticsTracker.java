/*
 * Sends app analytics events to the Flurry SDK, and sets up that SDK once per process when event
 * logging is enabled. The constructor stores the API key and application context in static holders
 * and subscribes shared handlers to each module hub. It then starts the install hub, configures
 * location, crash and logging, and queues start-up tasks on the agent. A static flag is set last,
 * so later constructions skip this setup. Each tracker callback then logs a fixed event name with
 * string parameters through EventLogger, or does nothing; hotspot-related events read the
 * delegate's current hotspot info at call time.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.analytics2.AnalyticsTracker;
import app.analytics2.AnalyticsTracker.ArticleSource;
import app.analytics2.AnalyticsTracker.ConsentState;
import app.analytics2.AnalyticsTracker.ContentKind;
import app.analytics2.AnalyticsTracker.ContentTab;
import app.analytics2.AnalyticsTracker.DialogAction;
import app.analytics2.AnalyticsTracker.HomeTab;
import app.analytics2.AnalyticsTracker.ProductType;
import app.analytics2.AnalyticsTracker.PromotionType;
import app.analytics2.AnalyticsTracker.PurchaseItem;
import app.analytics2.ScreenListener;
import app.analytics2.SearchTrackingListener;
import app.analytics2.SponsorTrackingListener;

import kotlin.Pair;

import app.article.model.Article;
import app.article.model.RichText;

import kotlin.collections.MapsKt;

import com.flurry.sdk.a_2$b;
import com.flurry.sdk.a_2$d;
import com.flurry.sdk.a_2$e;
import com.flurry.sdk.a_2$f;
import com.flurry.sdk.a_2$g;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.CatalogItem.PublicationType;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import eventlog.EventLogger;
import eventlog.FlurryModule;

import app.feed2.HotspotManager;

import frames.ApiKeyStore;
import app.frames.AppContext;
import frames.BundleFragment;
import app.frames.CrashReport;
import app.frames.DeviceStatusData;
import app.frames.FrameHandler;
import frames.LocationModule;
import frames.LocationReportTask;
import app.frames.Logger2;
import frames.ModuleHandlers;
import frames.ModuleHub;
import app.frames.OriginAttributeData;
import app.frames.ProviderData;


import nn.h_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements four listener interfaces in one object, so the same instance can be registered as
 * tracker, sponsor, search and screen listener; callbacks with empty bodies deliberately produce
 * no event.
 */
public final class FlurryAnalyticsTracker
  implements AnalyticsTracker, SponsorTrackingListener, SearchTrackingListener, ScreenListener
{
  /**
   * Holds the hotspot state; currentInfo is read on every sponsor and library-item event rather
   * than copied, so each event reports the hotspot current at that moment, and currentInfo must be
   * non-null when those methods run.
   */
  public final HotspotManager delegate;
  
  /**
   * Stores the delegate even when the SDK setup below is skipped, so a second tracker still works
   * as an event forwarder without re-initialising the SDK.
   */
  public FlurryAnalyticsTracker(Context context, boolean loggingEnabled, int logLevel, HotspotManager delegate)
  {
    this.delegate = delegate;
    // The module list is created empty and is both stored on the agent and passed to the first
    // queued task; nothing in this class adds to it.
    ArrayList<FlurryModule> modules = new ArrayList<>();
    String apiKey = context.getResources().getString(R.string.flurry_api_key);
    // When EventLogger is disabled the whole setup is skipped, including the key check, so an
    // empty key only throws in builds where logging is on.
    if (EventLogger.isEnabled())
    {
      if (TextUtils.isEmpty(apiKey)) {
        throw new IllegalArgumentException("API key not specified");
      }
      // The application context is stored rather than the passed context, so the static holder
      // does not keep an Activity alive.
      AppContext.context = context.getApplicationContext();
      // The default key has to be set before the fallback further down, which copies it into
      // apiKey when no key has been set yet.
      ApiKeyStore.getInstance().defaultApiKey = apiKey;
      com.flurry.sdk.a_2 agent = com.flurry.sdk.a_2.j();
      // The static flag is only set to true as the final step below, so the first completed
      // construction initialises the SDK and every later one just logs and returns.
      if (com.flurry.sdk.a_2.j.get())
      {
        Logger2.log(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized");
      }
      else
      {
        Logger2.log(2, "FlurryAgentImpl", "Initializing Flurry SDK");
        if (com.flurry.sdk.a_2.j.get()) {
          Logger2.log(2, "FlurryAgentImpl", "Overridden call to register. Flurry is already initialized");
        }
        agent.i = modules;
        BundleFragment.init();
        agent.d(new a_2$d(agent, context, modules));
        ModuleHandlers handlers;
        // Lazily creates the shared ModuleHandlers under the class lock, so concurrent callers all
        // get the same instance.
        synchronized (ModuleHandlers.class)
        {
          if (ModuleHandlers.instance == null) {
            ModuleHandlers.instance = new ModuleHandlers();
          }
          handlers = ModuleHandlers.instance;
        }
        // Wire every module hub to its handler
        ModuleHub hub = ModuleHub.getInstance();
        // When no hub instance exists the subscriptions are skipped, and the rest of the setup
        // still runs.
        if (hub != null)
        {
          // The casts through the raw FrameHandler type are unchecked conversions that make each
          // handler's field type fit the hub's generic subscribe parameter; a handler of the wrong
          // payload type would only fail when a frame is delivered.
          hub.sessionsHub.subscribe((FrameHandler) handlers.sessionsHandler);
          hub.stateHub.subscribe(handlers.stateHandler);
          hub.lifecycleHub.subscribe(handlers.lifecycleHandler);
          hub.appInfoHub.subscribe((FrameHandler) handlers.appInfoHandler);
          hub.deviceHub.subscribe((FrameHandler) handlers.deviceHandler);
          hub.crashHub.subscribe((FrameHandler<CrashReport>) (FrameHandler) handlers.crashHandler);
          hub.configHub.subscribe(handlers.configHandler);
          hub.sdkHub.subscribe((FrameHandler<com.flurry.sdk.c_2>) (FrameHandler) handlers.sdkHandler);
          hub.installHub.subscribe(handlers.installHandler);
          hub.timeHub.subscribe(handlers.timeHandler);
          hub.deviceStatusHub.subscribe((FrameHandler<DeviceStatusData>) (FrameHandler) handlers.deviceStatusHandler);
          hub.originHub.subscribe((FrameHandler<OriginAttributeData>) (FrameHandler) handlers.originHandler);
          hub.providerHub.subscribe((FrameHandler<ProviderData>) (FrameHandler) handlers.providerHandler);
          hub.reportHub.subscribe((FrameHandler<OriginAttributeData>) (FrameHandler) handlers.reportHandler);
          hub.privacyHub.subscribe(handlers.privacyHandler);
        }
        ApiKeyStore keyStore = ApiKeyStore.getInstance();
        // A key already present in the store wins; only an empty or null key is replaced by the
        // resource key stored above.
        if (TextUtils.isEmpty(keyStore.apiKey)) {
          keyStore.apiKey = keyStore.defaultApiKey;
        }
        // The install hub is started only after all handlers are subscribed, so its frames reach
        // the subscribed handlers.
        ModuleHub.getInstance().installHub.start();
        // The sessions hub is used here as the location module: reporting is switched off and a
        // warning logged before the report task is posted with that same module.
        LocationModule location = ModuleHub.getInstance().sessionsHub;
        location.reportingEnabled = false;
        Logger2.log(5, "LocationProvider", "Location analytics report is disabled, please enable it to improve your Flurry analytics metrics.");
        location.post(new LocationReportTask(location));
        // Crash reporting is turned on unconditionally.
        ModuleHub.getInstance().crashHub.enabled = true;
        // loggingEnabled controls only whether SDK log output is suppressed; the log level is
        // applied in both cases.
        if (loggingEnabled)
        {
          Logger2.suppressed = false;
        }
        else
        {
          Logger2.suppressed = true;
        }
        Logger2.logLevel = logLevel;
        // The four agent tasks are queued in this order after the static configuration above, each
        // built with the agent and fixed arguments.
        agent.d(new a_2$b(agent, 10000L, null));
        agent.d(new a_2$g(agent, true, false));
        agent.d(new a_2$e(agent, 0, context));
        agent.d(new a_2$f(agent, false));
        // Marking the SDK initialised last means an exception earlier in setup leaves the flag
        // false.
        com.flurry.sdk.a_2.j.set(true);
      }
    }
  }
  
  @Override
  public void onAutoRenewToggled(boolean isOn)
  {
    // String.valueOf turns the flag into "true" or "false" under the "is_on" key.
    EventLogger.logEvent("PR_Auto_Translated_On", MapsKt.mapOf(new Pair[] { new Pair<>("is_on", String.valueOf(isOn)) }));
  }
  
  @Override
  public void onBackPressed() {}
  
  @Override
  public void onRatingSubmitted(int bookId, String bookAuthor, String bookTitle)
  {
    // The numeric id is sent as its decimal string, e.g. 42 becomes "42"; author and title go
    // through unchanged, null included.
    EventLogger.logEvent("PR_Book_Order", MapsKt.mapOf(new Pair[] { new Pair<>("bookid", String.valueOf(bookId)), new Pair<>("bookauthor", bookAuthor), new Pair<>("booktitle", bookTitle) }));
  }
  
  @Override
  public void onReminderScheduled(int bookId, String bookAuthor, String bookTitle)
  {
    EventLogger.logEvent("PR_Book_Read", MapsKt.mapOf(new Pair[] { new Pair<>("bookid", String.valueOf(bookId)), new Pair<>("bookauthor", bookAuthor), new Pair<>("booktitle", bookTitle) }));
  }
  
  @Override
  public void onCatalogItemViewed(CatalogItem catalogItem)
  {
    // Dereferences catalogItem directly, so a null item throws NullPointerException before any
    // event is logged.
    EventLogger.logEvent("PR_Favorite_Removed", MapsKt.mapOf(new Pair[] { new Pair<>("title", catalogItem.getDisplayId()) }));
  }
  
  @Override
  public void onCategoryChanged(String copy)
  {
    EventLogger.logEvent("PR_UI_SubscribeToReadButton", MapsKt.mapOf(new Pair[] { new Pair<>("copy", copy) }));
  }
  
  @Override
  public void onContentShared(String first, String second, Article article, Article otherArticle, boolean flag) {}
  
  @Override
  public void onDeepLink(String method)
  {
    // The single "method" parameter carries whatever string the caller passes, unchanged.
    EventLogger.logEvent("PR_Signed_Up", MapsKt.mapOf(new Pair[] { new Pair<>("method", method) }));
  }
  
  @Override
  public void onDestroy()
  {
    EventLogger.logEvent("PR_BillingInfo_Added");
  }
  
  @Override
  public void onDownloadStateChanged(boolean isAdded, String to, String from, ArticleSource source)
  {
    // The source enum is reported through getValue() under "flow_type", so source must be
    // non-null; isAdded becomes "true" or "false".
    EventLogger.logEvent("PR_Auto_Translation_Pair", MapsKt.mapOf(new Pair[] { new Pair<>("is_added", String.valueOf(isAdded)), new Pair<>("to", to), new Pair<>("from", from), new Pair<>("flow_type", source.getValue()) }));
  }
  
  @Override
  public void openAccount(Activity activity)
  {
    EventLogger.logEvent("PR_Downloaded");
  }
  
  @Override
  public void onEmptyState()
  {
    // Logs with an explicitly empty parameter map, unlike the parameterless events elsewhere in
    // this class that use the single-argument call.
    EventLogger.logEvent("PR_BookLimitMessage", new HashMap<>());
  }
  
  @Override
  public void onErrorMessage(String interest)
  {
    EventLogger.logEvent("PR_Interest_Removed", MapsKt.mapOf(new Pair[] { new Pair<>("interest", interest) }));
  }
  
  @Override
  public void onCatalogPublicationOpened(CatalogItem catalogItem)
  {
    EventLogger.logEvent("PR_Favorite_Added", MapsKt.mapOf(new Pair[] { new Pair<>("title", catalogItem.getDisplayId()) }));
  }
  
  @Override
  public void onFavoriteChanged(CatalogItem newspaper, boolean added)
  {
    h_2.e(newspaper, "newspaper");
    // The boolean is mapped to the words "added" or "removed" under "action", next to the item's
    // display id as "title".
    EventLogger.logEvent("PR_AutoDownload_Switched", MapsKt.mapOf(new Pair[] { new Pair<>("title", newspaper.getDisplayId()), new Pair<>("action", added ? "added" : "removed") }));
  }
  
  @Override
  public void onFinish()
  {
    EventLogger.logEvent("PR_Signup_Form");
  }
  
  @Override
  public void onItemAddedToCart(PurchaseItem purchaseItem, CatalogItem catalogItem)
  {
    // Price and value are each passed with the "%.2f" pattern before logging, so both are reported
    // as strings rather than numbers.
    String price = com.facebook.a_2.a(new Object[] { purchaseItem.price }, 1, "%.2f", "java.lang.String.format(format, *args)");
    String value = com.facebook.a_2.a(new Object[] { purchaseItem.value }, 1, "%.2f", "java.lang.String.format(format, *args)");
    // With no catalog item, content_id, content_name and content_category are all null; with an
    // item whose type is null, only content_category is null.
    String contentId = catalogItem == null ? null : catalogItem.cid;
    String contentName = catalogItem == null ? null : catalogItem.getDisplayId();
    String contentCategory = null;
    if (catalogItem != null && catalogItem.type != null) {
      contentCategory = catalogItem.type.getAnalyticsName();
    }
    // purchaseItem and its itemCategory must be non-null; quantity is sent as its decimal string.
    EventLogger.logEvent("PR_Payment_Selected", MapsKt.mapOf(new Pair[] { new Pair<>("item_id", purchaseItem.itemId), new Pair<>("item_name", purchaseItem.itemName), new Pair<>("item_category", purchaseItem.itemCategory.getValue()), new Pair<>("price", price), new Pair<>("currency", purchaseItem.currency), new Pair<>("quantity", String.valueOf(purchaseItem.quantity)), new Pair<>("value", value), new Pair<>("content_id", contentId), new Pair<>("content_name", contentName), new Pair<>("content_category", contentCategory) }));
  }
  
  @Override
  public void onItemPurchased(PurchaseItem purchaseItem, CatalogItem catalogItem)
  {
    String contentId = catalogItem == null ? null : catalogItem.cid;
    String contentName = catalogItem == null ? null : catalogItem.getDisplayId();
    String contentCategory = null;
    if (catalogItem != null && catalogItem.type != null) {
      contentCategory = catalogItem.type.getAnalyticsName();
    }
    // Uses the same event name as onPublicationSelected, so the two are told apart only by the
    // item_* keys present here.
    EventLogger.logEvent("PR_Payment_Options", MapsKt.mapOf(new Pair[] { new Pair<>("item_id", purchaseItem.itemId), new Pair<>("item_name", purchaseItem.itemName), new Pair<>("item_category", purchaseItem.itemCategory.getValue()), new Pair<>("content_id", contentId), new Pair<>("content_name", contentName), new Pair<>("content_category", contentCategory) }));
  }
  
  @Override
  public void onLibraryItemOpened(MyLibraryItem item)
  {
    // Logs no event.
    h_2.e(this, "this");
  }
  
  @Override
  public void onLibraryItemRemoved(MyLibraryItem item)
  {
    // Logs no event either; only the item argument is passed along to the check call.
    h_2.e(item, "item");
  }
  
  @Override
  public void onLibraryItemAdded(MyLibraryItem item) {}
  
  @Override
  public void onLogout()
  {
    EventLogger.logEvent("PR_All_Payment_Options");
  }
  
  @Override
  public void onMessageShown(String title, String message)
  {
    // Forwards to the interface's shared content-view helper with this tracker, so any event
    // logged there goes through this instance.
    AnalyticsTracker.ContentEvents.logContentView(this, title, message);
  }
  
  @Override
  public void onNotificationsToggled(boolean result)
  {
    EventLogger.logEvent("PR_Account_Delete", MapsKt.mapOf(new Pair[] { new Pair<>("result", String.valueOf(result)) }));
  }
  
  @Override
  public void onPageChanged(int age)
  {
    // The integer is sent as its decimal string under "age", so 0 and negative values are reported
    // as given.
    EventLogger.logEvent("PR_Issue_Date_Changed", MapsKt.mapOf(new Pair[] { new Pair<>("age", String.valueOf(age)) }));
  }
  
  @Override
  public void onPaywallShown(String to, String from, ArticleSource source)
  {
    // source must be non-null, because its getValue() supplies "flow_type".
    EventLogger.logEvent("PR_Auto_Translation_Pair_Remove", MapsKt.mapOf(new Pair[] { new Pair<>("to", to), new Pair<>("from", from), new Pair<>("flow_type", source.getValue()) }));
  }
  
  @Override
  public void onPermissionResult(ConsentState consentState)
  {
    // The consent state's getValue() string is reported as "action".
    EventLogger.logEvent("PR_Auto_Translation_Pair_PopUp", MapsKt.mapOf(new Pair[] { new Pair<>("action", consentState.getValue()) }));
  }
  
  @Override
  public void onPause() {}
  
  @Override
  public void onProductSelected(ProductType productType) {}
  
  @Override
  public void openProfile(Activity activity)
  {
    EventLogger.logEvent("PR_Accounts");
  }
  
  @Override
  public void onPromoAction(PromotionType promotionType, DialogAction dialogAction, HomeTab homeTab)
  {
    // All three enums must be non-null; each contributes its getValue() string, reported as card,
    // action and context.
    EventLogger.logEvent("PR_Banner", MapsKt.mapOf(new Pair[] { new Pair<>("card", promotionType.getValue()), new Pair<>("action", dialogAction.getValue()), new Pair<>("context", homeTab.getValue()) }));
  }
  
  @Override
  public void onPublicationSelected(CatalogItem catalogItem)
  {
    // Same null handling as the purchase events: a missing item or type leaves the matching
    // content fields null.
    String contentId = catalogItem == null ? null : catalogItem.cid;
    String contentName = catalogItem == null ? null : catalogItem.getDisplayId();
    String contentCategory = null;
    if (catalogItem != null && catalogItem.type != null) {
      contentCategory = catalogItem.type.getAnalyticsName();
    }
    EventLogger.logEvent("PR_Payment_Options", MapsKt.mapOf(new Pair[] { new Pair<>("content_id", contentId), new Pair<>("content_name", contentName), new Pair<>("content_category", contentCategory) }));
  }
  
  @Override
  public void onPurchaseCompleted(double price, String currency)
  {
    // The amount is passed with the "%.2f" pattern and sent with the currency string unchanged.
    String formattedPrice = com.facebook.a_2.a(new Object[] { price }, 1, "%.2f", "java.lang.String.format(format, *args)");
    EventLogger.logEvent("PR_Paid", MapsKt.mapOf(new Pair[] { new Pair<>("price", formattedPrice), new Pair<>("currency", currency) }));
  }
  
  @Override
  public void onPurchaseStarted(String issueCid, String issueDate, String to, String from)
  {
    // All four strings are passed through unchanged, nulls included.
    EventLogger.logEvent("PR_Translated_Issue", MapsKt.mapOf(new Pair[] { new Pair<>("issue_cid", issueCid), new Pair<>("issue_date", issueDate), new Pair<>("to", to), new Pair<>("from", from) }));
  }
  
  @Override
  public void onRefresh() {}
  
  @Override
  public void onRestorePurchases() {}
  
  @Override
  public void onResume() {}
  
  @Override
  public void onRetry() {}
  
  @Override
  public void onEmailPermission(String filter, boolean enabled) {}
  
  @Override
  public void onSearchQuery(String interest)
  {
    EventLogger.logEvent("PR_Interest_Added", MapsKt.mapOf(new Pair[] { new Pair<>("interest", interest) }));
  }
  
  @Override
  public void onSearchResults(String from, String to)
  {
    EventLogger.logEvent("PR_Translate", MapsKt.mapOf(new Pair[] { new Pair<>("from", from), new Pair<>("to", to) }));
  }
  
  @Override
  public void onServiceConnected(String method, Service service)
  {
    h_2.e(method, "method");
    h_2.e(service, "service");
    // The service is reported by getName(), next to the sign-in method string.
    EventLogger.logEvent("PR_Signed_In", MapsKt.mapOf(new Pair[] { new Pair<>("method", method), new Pair<>("service", service.getName()) }));
  }
  
  @Override
  public void onShareRequested(Article article, String action)
  {
    // article must be non-null; its getTitle() is logged together with the caller's action string.
    EventLogger.logEvent("PR_Bookmark_Changed", MapsKt.mapOf(new Pair[] { new Pair<>("title", article.getTitle()), new Pair<>("action", action) }));
  }
  
  @Override
  public void onShareTargetSelected(ContentKind contentKind, String title)
  {
    // Uses the enum constant's name(), i.e. its declared identifier, rather than getValue() as the
    // other enum-valued events do.
    EventLogger.logEvent("PR_Shared", MapsKt.mapOf(new Pair[] { new Pair<>("content", contentKind.name()), new Pair<>("title", title) }));
  }
  
  @Override
  public void onSignOut()
  {
    EventLogger.logEvent("PR_BillingInfo_Form");
  }
  
  @Override
  public void onStart()
  {
    EventLogger.logEvent("PR_Signin_Form");
  }
  
  @Override
  public void onStop() {}
  
  @Override
  public void onSubscribeRequested() {}
  
  @Override
  public void onTagSelected(String selection)
  {
    EventLogger.logEvent("PR_Main_Menu", MapsKt.mapOf(new Pair[] { new Pair<>("selection", selection) }));
  }
  
  @Override
  public void openArchive(Activity activity)
  {
    EventLogger.logEvent("PR_Feed_Flow");
  }
  
  @Override
  public void openArticle(Activity activity, Article article)
  {
    // The headline falls back to "" when the article has no title object or the title has no text,
    // so the "headline" parameter is never null.
    RichText headline = article.title;
    String headlineText;
    if (headline == null || (headlineText = headline.text) == null) {
      headlineText = "";
    }
    // The "title" parameter here is the article's channel id, not its headline.
    EventLogger.logEvent("PR_Article_Text", MapsKt.mapOf(new Pair[] { new Pair<>("title", article.getChannelId()), new Pair<>("date", article.getDateString()), new Pair<>("headline", headlineText) }));
  }
  
  @Override
  public void openCatalogItem(Activity context, CatalogItem newspaper)
  {
    h_2.e(context, "context");
    h_2.e(newspaper, "newspaper");
    // A null publication type is reported as a null "type"; otherwise its toString() is used.
    PublicationType type = newspaper.type;
    EventLogger.logEvent("PR_Issue_Order", MapsKt.mapOf(new Pair[] { new Pair<>("title", newspaper.getDisplayId()), new Pair<>("type", type == null ? null : type.toString()) }));
  }
  
  @Override
  public void openCollection(Activity activity, Collection collection)
  {
    // The collection's name field becomes the "label" parameter.
    EventLogger.logEvent("PR_Bookmarks", MapsKt.mapOf(new Pair[] { new Pair<>("label", collection.name) }));
  }
  
  @Override
  public void openDownloads(Activity activity) {}
  
  @Override
  public void openFeed(Activity activity) {}
  
  @Override
  public void openHelp(Activity activity)
  {
    EventLogger.logEvent("PR_Hotspot_Map");
  }
  
  @Override
  public void openIssue(Activity activity, Article article)
  {
    RichText headline = article.title;
    String headlineText;
    if (headline == null || (headlineText = headline.text) == null) {
      headlineText = "";
    }
    EventLogger.logEvent("PR_Comments", MapsKt.mapOf(new Pair[] { new Pair<>("title", article.getChannelId()), new Pair<>("date", article.getDateString()), new Pair<>("headline", headlineText) }));
  }
  
  @Override
  public void openIssueList(Activity activity)
  {
    EventLogger.logEvent("PR_Onboarding_Titles");
  }
  
  @Override
  public void openLibrary(Activity activity) {}
  
  @Override
  public void openLibraryItem(Activity activity, MyLibraryItem newspaper)
  {
    h_2.e(newspaper, "newspaper");
    PublicationType publicationType = newspaper.publicationType;
    String title;
    // Only Document publications get a hotspot-prefixed title; everything else, including a null
    // type, is reported by cid.
    if (publicationType == PublicationType.Document)
    {
      String hotspotId = this.delegate.currentInfo.mirovikId;
      // The check is on the hotspot id, but the prefix is the hotspot name: with no id and title
      // "Daily" the result is "-Daily", and with id set and name "Cafe" it is "Cafe-Daily".
      title = (hotspotId == null || hotspotId.length() == 0 ? "" : this.delegate.currentInfo.mirovikName) + '-' + newspaper.getTitle();
    }
    else
    {
      title = newspaper.getCid();
    }
    String hotspotId = this.delegate.currentInfo.mirovikId;
    String industry = this.delegate.currentInfo.mirovikIndustry;
    // Missing or empty hotspot id and industry are reported as "0", so a 0 in the data means no
    // current hotspot.
    EventLogger.logEvent("PR_Replica", MapsKt.mapOf(new Pair[] { new Pair<>("title", title), new Pair<>("type", publicationType == null ? null : publicationType.toString()), new Pair<>("hotspotID", hotspotId == null || hotspotId.length() == 0 ? "0" : hotspotId), new Pair<>("industry", industry == null || industry.length() == 0 ? "0" : industry) }));
  }
  
  @Override
  public void openLibraryMenu(Activity activity, MyLibraryItem newspaper)
  {
    h_2.e(newspaper, "newspaper");
    PublicationType publicationType = newspaper.publicationType;
    // Unlike openLibraryItem, the title here is always the cid, with no hotspot prefix.
    EventLogger.logEvent("PR_Issue_Flow", MapsKt.mapOf(new Pair[] { new Pair<>("title", newspaper.getCid()), new Pair<>("type", publicationType == null ? null : publicationType.toString()) }));
  }
  
  @Override
  public void openOnboarding(Activity activity)
  {
    EventLogger.logEvent("PR_Onboarding_Interests");
  }
  
  @Override
  public void openOnboardingStep(Activity activity, String term, ContentTab contentTab)
  {
    // contentTab must be non-null; its getValue() is reported as "scope" next to the search term.
    EventLogger.logEvent("PR_Search", MapsKt.mapOf(new Pair[] { new Pair<>("term", term), new Pair<>("scope", contentTab.getValue()) }));
  }
  
  @Override
  public void openPremium(Activity activity) {}
  
  @Override
  public void openPublicationDetail(Activity context, CatalogItem catalogItem)
  {
    h_2.e(context, "context");
    // Both catalogItem and its issueDate must be non-null, since the date is sent through
    // toString().
    EventLogger.logEvent("PR_Listen", MapsKt.mapOf(new Pair[] { new Pair<>("title", catalogItem.getDisplayId()), new Pair<>("date", catalogItem.issueDate.toString()) }));
  }
  
  @Override
  public void openSearch(Activity activity, String path)
  {
    // The path string is logged under "path" exactly as the caller passes it.
    EventLogger.logEvent("PR_Catalog", MapsKt.mapOf(new Pair[] { new Pair<>("path", path) }));
  }
  
  @Override
  public void openSettings(Activity activity) {}
  
  @Override
  public void openSubscriptionOptions(Activity activity) {}
  
  @Override
  public void openTitle(Activity activity, String section)
  {
    EventLogger.logEvent("PR_Settings", MapsKt.mapOf(new Pair[] { new Pair<>("section", section) }));
  }
  
  @Override
  public void openUrl(Activity activity, String term)
  {
    EventLogger.logEvent("PR_Search_Activated", MapsKt.mapOf(new Pair[] { new Pair<>("term", term) }));
  }
  
  @Override
  public void openWebPage(Activity activity, String type, String term)
  {
    EventLogger.logEvent("PR_Search_Dropdown_Clicked", MapsKt.mapOf(new Pair[] { new Pair<>("term", term), new Pair<>("type", type) }));
  }
  
  @Override
  public void trackSearchArticleClick(boolean allTab)
  {
    EventLogger.logEvent("PR_Search_Article_Click", MapsKt.mapOf(new Pair[] { new Pair<>("all_tab", String.valueOf(allTab)) }));
  }
  
  @Override
  public void trackSearchArticleLoaded(int totalArticleCount, boolean allTab)
  {
    // Both values are stringified, e.g. 12 articles on the all tab gives "12" and "true".
    EventLogger.logEvent("PR_Search_Article_Loaded", MapsKt.mapOf(new Pair[] { new Pair<>("total_article_count", String.valueOf(totalArticleCount)), new Pair<>("all_tab", String.valueOf(allTab)) }));
  }
  
  @Override
  public void trackSearchArticleSeeAll()
  {
    EventLogger.logEvent("PR_Search_Article_SeeAll_Click");
  }
  
  @Override
  public void trackSearchArticleTabClick()
  {
    EventLogger.logEvent("PR_Search_Article_Tab_Click");
  }
  
  @Override
  public void trackSearchBookClick(boolean allTab)
  {
    // These search callbacks share one pattern: click events carry only the all_tab flag as "true"
    // or "false", and see-all and tab events carry no parameters.
    EventLogger.logEvent("PR_SearchBookClick", MapsKt.mapOf(new Pair[] { new Pair<>("all_tab", String.valueOf(allTab)) }));
  }
  
  @Override
  public void trackSearchBookSeeAll()
  {
    EventLogger.logEvent("PR_SearchBookSeeAllClick");
  }
  
  @Override
  public void trackSearchBookTabClick()
  {
    EventLogger.logEvent("PR_SearchBookTabClick");
  }
  
  @Override
  public void trackSearchHistoryTermClick()
  {
    EventLogger.logEvent("PR_Search_History_Term_Click");
  }
  
  @Override
  public void trackSearchInterestClick(boolean allTab)
  {
    EventLogger.logEvent("PR_Search_Interest_Click", MapsKt.mapOf(new Pair[] { new Pair<>("all_tab", String.valueOf(allTab)) }));
  }
  
  @Override
  public void trackSearchInterestSeeAll()
  {
    EventLogger.logEvent("PR_Search_Interest_SeeAll_Click");
  }
  
  @Override
  public void trackSearchInterestTabClick()
  {
    EventLogger.logEvent("PR_Search_Interest_Tab_Click");
  }
  
  @Override
  public void trackSearchPublicationClick(boolean allTab)
  {
    EventLogger.logEvent("PR_Search_Publication_Click", MapsKt.mapOf(new Pair[] { new Pair<>("all_tab", String.valueOf(allTab)) }));
  }
  
  @Override
  public void trackSearchPublicationSeeAll()
  {
    EventLogger.logEvent("PR_Search_Publication_SeeAll_Click");
  }
  
  @Override
  public void trackSearchPublicationTabClick()
  {
    EventLogger.logEvent("PR_Search_Publication_Tab_Click");
  }
  
  @Override
  public void trackSearchResults()
  {
    EventLogger.logEvent("PR_Search_Results");
  }
  
  @Override
  public void trackSponsorCarouselTap(Activity activity, int listPosition, String title)
  {
    String hotspotId = this.delegate.currentInfo.mirovikId;
    String industry = this.delegate.currentInfo.mirovikIndustry;
    // The keys here are capitalised ("Title", "ListPosition", "HotspotID") while "industry" stays
    // lower case; empty hotspot id or industry become "0" as in openLibraryItem.
    EventLogger.logEvent("PR_Sponsor_tap_Carousel", MapsKt.mapOf(new Pair[] { new Pair<>("Title", title), new Pair<>("ListPosition", String.valueOf(listPosition)), new Pair<>("HotspotID", hotspotId == null || hotspotId.length() == 0 ? "0" : hotspotId), new Pair<>("industry", industry == null || industry.length() == 0 ? "0" : industry) }));
  }
  
  @Override
  public void trackSponsorWelcomeTap(Activity activity, int listPosition, String title)
  {
    String hotspotId = this.delegate.currentInfo.mirovikId;
    String industry = this.delegate.currentInfo.mirovikIndustry;
    // Same parameters and "0" fallbacks as the carousel tap, under a separate event name for the
    // welcome-message placement.
    EventLogger.logEvent("PR_Sponsor_tap_WelcomeMessage", MapsKt.mapOf(new Pair[] { new Pair<>("Title", title), new Pair<>("ListPosition", String.valueOf(listPosition)), new Pair<>("HotspotID", hotspotId == null || hotspotId.length() == 0 ? "0" : hotspotId), new Pair<>("industry", industry == null || industry.length() == 0 ? "0" : industry) }));
  }
}
