/*
 * Drives an HTML reading view inside a WebView. The constructor configures the WebView and starts
 * a local thumbnail server on the first free port from 10000 upward. It picks a service and
 * registers ArticleJsBridge as "jwindow" so page script can call back into the app. Script
 * requests reach call() as query data split into a cmd and its arguments, and are answered with
 * TextViewAPI calls through runJavaScript or with tasks posted to the main thread. runJavaScript
 * evaluates on the main thread and, once a SetOnlineState script has run, drains pendingScripts,
 * so queueScript holds view scripts until updateOnlineState reports a state. The flags
 * initialized, readyReceived, viewReady, pageLoaded and destroyed decide which calls run at once
 * and which retry on the handler every 250 or 500 ms.
 */
package com.evsanor.dravino.android.reading.pelridor;

import io.reactivex.Single;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.search.ArticleSearchQuery;

import app.article.ArticleActions;

import analytics.AnalyticProfileCache;
import analytics.AnalyticProfile;
import analytics.OjdTracker;

import app.article2.ArticleJson;
import articles.ArticleThumbnails;

import articleview.ActionsConfig;
import articleview.LibraryEntry;

import app.account.AuthManager;
import auth.ExternalAuthProvider;

import autotranslate2.AutoTranslateController;

import locale.LanguageCodes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.AuthService;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.common.NetworkUtils;
import app.common.ServiceReachabilityManager;
import app.common.TaskExecutor;

import paths.AppPaths;

import di.AppComponent;

import app.dispatch2.TaskRunnable;

import ep.odyssey.Odyssey;

import progress.ProgressState;

import app.publication.tasks.HomeFeedApi;

import imageserver.ImageServer;
import imageserver.ImageServerLoop;
import parsing.QueryParser;

import app.image.BitmapDecoder;

import app.pelridor.js.BridgeCallback;
import app.pelridor.js.BridgeTask;
import app.pelridor.js.ExternalAuthTask;
import app.pelridor.js.FileChooserChromeClient;
import app.pelridor.js.FilterTask;
import app.pelridor.js.LinkWebViewClient;
import app.pelridor.js.ScriptUtils;
import app.pelridor.js.SubviewTask;
import js.TouchListener;

import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;

import logging.Logger2;

import app.bookdetails.ResultMapper;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.DocumentEvent;

import app.navigation.Navigator2;

import article.ArticleParser;

import reading.map.ReadingMapReporter;
import reading.map.SendStatusTask;
import reading.map.StringList;
import reading.map.UploadStatusTask;

import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.Singles;

import searchcore.SearchService;

import readingstats.ReadingMapSession;

import app.callback.ActionRunnable;
import tasks.ProfileCacheWriter;

import threading.MainThreadHandler;

import app.ui.DataSourceUtils;
import app.ui.ReaderBaseActivity;
import app.ui.UiUtils;

import app.ui3.AppUtils;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class ArticleHtmlController implements ServiceReachabilityManager.ServiceReachabilityListener {

	/**
	 * Preference keys for hidden UI features. canShowGestureHints reads the bookmark and
	 * expand-gesture keys as literal strings and allows hints while either of those two flags is
	 * false.
	 */
	public static String[] hiddenFeatureKeys = {
			"pelridor_expand_gestures_invisibility",
			"pelridor_action_menu_invisibility",
			"pelridor_bookmark_invisibility",
			"pelridor_switch_pageview_invisibility"
	};

	// Classes
	public static class TocState {
		public List<JSONObject> tocEntries;
		/**
		 * Checked under the tocState lock by the gettoc command: only when true is the contents
		 * task posted; otherwise an error is logged and the page gets nothing.
		 */
		public boolean tocLoaded;
		public String tocSource;
	}

	/**
	 * Rectangles in screen pixels built by getResults("getTooltipElements") from the page's
	 * element coordinates. Bookmark hits go to bookmarkRects and read-more hits go to expandRects.
	 * The pair is then handed to the view root on the main thread.
	 */
	public static class TooltipRects {
		public List<Rect> bookmarkRects = new ArrayList<>();
		public List<Rect> expandRects = new ArrayList<>();
	}

	// Enums
	public enum ViewMode {
		/**
		 * currentView holds one of these. The ready command and showView turn it into the matching
		 * TextViewAPI show call, and updateUI maps the page's viewName back into TopNews,
		 * Bookmarks, Profile or Opinion.
		 */
		PelriDor, Search, TopNews, Bookmarks, @Deprecated Monitors, Opinion, Profile, Similar, None, Category, TextView
	}

	// Controller
	public final io.reactivex.disposables.Disposable lifecycleSubscription;
	/**
	 * Bound to the looper of the constructing thread. Bridge methods run on the WebView's script
	 * thread, so they post UI work, timeouts and retries through this handler.
	 */
	public final Handler handler = new Handler();
	/**
	 * Collects the subscriptions started here: reachability, translation availability, network
	 * requests and online-state lookups. This lets them be disposed together; the connectivity
	 * subscription is held separately in lifecycleSubscription.
	 */
	public io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
	/**
	 * Becomes true on the main thread after a script containing SetOnlineState has been evaluated.
	 * From then on queueScript runs scripts at once instead of holding them.
	 */
	public boolean onlineState;
	// WebView
	public final ArticleJsBridge jsBridge = new ArticleJsBridge();
	public final WebView webView;
	public FileChooserChromeClient webChromeClient;
	// Views
	public ArticleView articleView;
	// TOC
	public final TocState tocState = new TocState();
	// FTS
	public List<Article> ftsResults;
	/**
	 * Last query given to scheduleHighlight. highlightSearchTerm only highlights it when it has at
	 * least 3 characters after trimming.
	 */
	public String searchQuery;
	/**
	 * The pending delayed highlight. scheduleHighlight cancels it before posting a new one, so
	 * only the latest query is highlighted.
	 */
	public Runnable highlightTask;

	/**
	 * Filled from the push notifier when the page asks for external authentication.
	 */
	public AuthManager authManager;
	/**
	 * Read by the thumbnail server to render article images and to attach page info when decoding
	 * page thumbnails; page info is only attached when this is non-null.
	 */
	public Odyssey pageSource;
	public Runnable pendingTask;
	/**
	 * Set when the page sends init. updateOnlineState does nothing until then, so no online state
	 * can reach the page before it has been initialized.
	 */
	public boolean initialized;
	/**
	 * Navigation depth the page reports in updateUI's "deep" field. Starts at 1 and becomes 0 when
	 * the field is missing, because optInt returns 0 for absent keys.
	 */
	public int viewDepth = 1;
	/**
	 * Scripts held by queueScript while the online state is unknown. Guarded by its own lock,
	 * since both queueScript and the main-thread runnable in runJavaScript touch it. runJavaScript
	 * drains one entry per evaluated script.
	 */
	public final List<String> pendingScripts = new ArrayList<>();
	/**
	 * Posted with a 5 second delay after a textviewupdate when gesture hints may show. It is
	 * removed at the start of every textviewupdate, so only the latest timeout stays pending.
	 */
	public Runnable hideTimeout = new BridgeTask(this, 0);
	/**
	 * Local image server. Its base URL goes to the page as ThumbsPath and into every article JSON
	 * built by buildArticleJson, so the page loads thumbnails from this device.
	 */
	public final ImageServer thumbnailServer;
	/**
	 * Taken from the library entry's title. The ready command consumes it once when the view is
	 * TopNews and then clears it, so later ready calls show the plain top news view.
	 */
	public String pendingArticleId;
	public ViewMode currentView;
	/**
	 * The service the page talks to. It is looked up by the issue's service name, or chosen by
	 * selectService when that lookup fails or the service leaves the reachable list.
	 */
	public Service service;

	/**
	 * Marker type only. Code here casts it to ArticleHtmlWebViewRoot to reach the root's listener
	 * and pages view, so any instance set here must be one.
	 */
	public interface ArticleView {
	}

	/**
	 * Exposed to page script as jwindow. Its methods run on the WebView's own script thread rather
	 * than the main thread, which is why UI work is posted to handler or MainThreadHandler.
	 */
	public class ArticleJsBridge {
		public final ArticleHtmlController controller = ArticleHtmlController.this;

		public ArticleJsBridge() {
		}

		/**
		 * Reading statistics are sent at once when a network is connected. The data is split into
		 * entries by StringList, each entry is parsed as JSON into one array, and the array is
		 * wrapped by a ReadingMapSession message and submitted as a SendStatusTask. Without a
		 * network the raw data goes to an UploadStatusTask instead.
		 */
		@JavascriptInterface
		public void addReadingStats(String data) {
			ReadingMapReporter reporter = AppComponent.current().getReadingMapReporter();
			if (NetworkUtils.isNetworkConnected()) {
				ReadingMapSession writer = ReadingMapSession.create(3);
				writer.prepare();
				ArrayList<String> entries = new StringList(reporter, data);
				JsonArray array = new JsonArray();
				for (String entry : entries) {
					// A new Gson parser per entry; an entry that is not valid JSON throws out of
					// this method before anything is submitted.
					array.add(new JsonParser().parse(entry));
				}
				String payload = writer.toMessage(array);
				TaskExecutor.instance.submit(new SendStatusTask(reporter, "ReadingMapService", 3, payload));
			} else {
				// Kept until a connection is back; ReadingStateLoadTask sends it then
				TaskExecutor.instance.submit(new UploadStatusTask(reporter, "ReadingMapService", 3, data));
			}
		}

		/*
		 * Handle requests from native pr web view
		 */
		@JavascriptInterface
		public void call(String _data) {
			// Checked once before parsing and again after, because destroyed can be set on the
			// main thread while this runs on the bridge thread.
			if (ArticleHtmlController.this.destroyed) {
				return;
			}
			Logger2.log(TAG, "requestFromHtmlView " + _data);
			// Plain http or https URLs are not commands; they are handed to ExternalAuthTask on
			// the main thread and nothing else runs.
			if (_data.startsWith("http://") || _data.startsWith("https://")) {
				MainThreadHandler.get().post(new ExternalAuthTask(ArticleHtmlController.this, _data));
				return;
			}
			String data = _data;
			// The data is parsed into a parameter map, and cmd is removed from it so only the
			// command's own arguments remain.
			Map<String, String> args = QueryParser.parse(data);
			String cmd = args.remove("cmd");
			// A missing or empty cmd is ignored without logging beyond the request line above.
			if (cmd == null || cmd.length() == 0) {
				return;
			}
			if (ArticleHtmlController.this.destroyed) {
				return;
			}
			// Every command except textviewupdate goes through the chain below; textviewupdate is
			// handled by the final else.
			if (!cmd.equalsIgnoreCase("textviewupdate")) {
				// Passes true so a refreshed ticket is requested, unlike the init, connectivity
				// and service-change callers, which pass false.
				if (cmd.equalsIgnoreCase("updateOnlineState")) {
					updateOnlineState(true);
				} else if (cmd.equalsIgnoreCase("gettoc")) {
					// Locked on tocState so the loaded flag is read consistently with the contents
					// being built on the io thread.
					synchronized (tocState) {
						if (tocState.tocLoaded) {
							handler.post(new BridgeTask(ArticleHtmlController.this, 4));
						} else {
							Logger2.error(TAG, "Unable to load data");
						}
					}
				} else if (cmd.equalsIgnoreCase("copy")) {
					// Without artid the page's own selection is fetched: tokens is split on
					// commas, only the first token is used with getWaitingData, and the text
					// returns through jwindow.copyArticle. With artid the text is built natively
					// below.
					if (!args.containsKey("artid")) {
						if (args.containsKey("tokens")) {
							ScriptUtils.appendAndSend(
									new StringBuilder("jwindow.copyArticle(TextViewAPI.getWaitingData('"),
									args.get("tokens").split(",")[0], "'))",
									ArticleHtmlController.this
							);
						}
					} else {
						Article article = ArticleHtmlController.this.findArticle(args.get("artid"));
						if (article != null) {
							String title = "";
							StringBuilder sb = new StringBuilder();
							if (!(article.getTitle() == null || article.getTitle().text == null)) {
								title = article.getTitle().text;
								sb.append(title);
								sb.append("\n");
							}
							if (!(article.getHeading() == null)) {
								sb.append(article.getHeading().text);
								sb.append("\n");
							}
							if (article.teaser != null) {
								sb.append(article.teaser.text);
								sb.append("\n");
							}
							sb.append(article.issueInfo.getTitle());
							sb.append("\n");
							// The date uses day, full month name and four-digit year, formatted in
							// the device's default locale.
							sb.append(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).
									format(article.issueInfo.getDate()));
							sb.append("\n");
							sb.append("\n");
							if (!(article.getSectionTitle() == null)) {
								sb.append(article.getSectionTitle().text);
								sb.append(". ");
							}
							Iterator it = article.getTextLines(true, true, false).iterator();
							while (it.hasNext()) {
								sb.append((String) it.next());
								sb.append("\n");
							}
							sb.append("\n\n");
							sb.append(ArticleJson.buildCopyrightText(
									AppComponent.current().appContext.getString(R.string.copyright_send_by_article),
									AppComponent.current().appContext.getString(R.string.copyright_receipt_article)));
							AppUtils.copyToClipboard(AppComponent.current().appContext, title,
									sb.toString(), AppComponent.current().appContext
											.getString(R.string.copied_to_clipboard));
						}
					}
				} else if (cmd.equalsIgnoreCase("changeMode")) {
					handler.post(new ChangeModeRunnable(ArticleHtmlController.this));
				} else if (cmd.equalsIgnoreCase("log")) {
					if (args.containsKey("message")) {
						Logger2.log(TAG, args.get("message"));
					}
				} else if (cmd.equalsIgnoreCase("ready")) {
					// readyReceived releases setReadingStatsActive and showView, which otherwise
					// keep retrying every 500 ms.
					readyReceived = true;
					runJavaScript("TextViewAPI.contextMenuOverride('share')");
					// Sharing is enabled for email, facebook and twitter; the recommender flag
					// follows ProgressState.recommender as a literal true or false.
					runJavaScript(String.format("TextViewAPI.ActionsConfig({" +
									"config: {native: {sharing: {email: true, facebook:true, twitter:true}}, " +
									"features: {recommender: {enabled: %s}}}})",
							ProgressState.recommender.isEnabled() ? "true" : "false"));
					// The publisher counts as offline when the config is offline-only, no service
					// is selected, or the service reports itself offline.
					boolean publisherOffline;
					if (AppComponent.current().getConfig().network.offlineOnly || service == null ||
							service.isOffline()) {
						publisherOffline = true;
					} else {
						publisherOffline = false;
					}
					ActionsConfig config = ActionsConfig.forLibraryItem(currentIssue, service);
					config.pageViewing = true;
					// Translation stays on only when the actions config allows it and the
					// auto-translate availability tracked in featureEnabled is also true.
					config.translationEnabled &= featureEnabled;
					runJavaScript(config.toString());
					if (currentIssue != null) {
						// With an issue open and either the publisher offline or no network,
						// thumbnails are pointed at the local server.
						if ((publisherOffline || !NetworkUtils.isNetworkConnected())) {
							runJavaScript(String.format("TextViewAPI.Parameters( { ThumbsPath:'%s' } )", thumbnailServer.getBaseUrl()));
						}
					}
					// View scripts go through queueScript, so they wait until an online state has
					// been sent; the PelriDor and Search branch runs InitIssue directly instead.
					if (currentView == ViewMode.TopNews) {
						if (TextUtils.isEmpty(pendingArticleId)) {
							queueScript("TextViewAPI.showTopNewsView()", "showTopNewsView");
						} else {
							queueScript("TextViewAPI.showTopNewsView({articleId:" + pendingArticleId + "})",
									"showTopNewsView");
							// Cleared so the requested article is only passed to the page once.
							pendingArticleId = null;
						}
					} else if (currentView == ViewMode.Bookmarks) {
						queueScript("TextViewAPI.showBookmarksView()", "showBookmarksView");
					} else if (currentView == ViewMode.Monitors) {
						queueScript("TextViewAPI.showMonitorsView()", "showMonitorsView");
					} else if (currentView == ViewMode.Profile) {
						queueScript("TextViewAPI.showProfileView()", "showProfileView");
					} else if (currentView == ViewMode.PelriDor || currentView == ViewMode.Search) {
						// InitIssue needs both an open issue and its document; without either,
						// nothing is initialized here.
						if (!(currentIssue == null || currentIssue.document == null)) {
							try {
								JSONObject params = new JSONObject();
								params.putOpt("id", currentIssue.getIssueCode());
								params.putOpt("mid", currentIssue.getFileSize());
								params.putOpt("page", currentIssue.currentPageNumber);
								params.putOpt("article", currentArticle != null ? currentArticle.getTitleOrName() : "");
								params.putOpt("language", currentIssue.getIssueInfo().language);
								params.putOpt("smartVersion", currentIssue.getIssueInfo().getVersion());
								// loadTextView is 2 for PelriDor and 0 for Search, since this
								// branch already has a document; for example Search mode always
								// sends 0.
								params.putOpt("loadTextView", Integer.valueOf((currentView != ViewMode.PelriDor || currentIssue.document == null) ? 0 : 2));
								params.putOpt("title", currentIssue.getTitle());
								// Initialize selected publication.
								runJavaScript(String.format("TextViewAPI.InitIssue(%s)", params.toString()));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Tells the root's listener that the page is ready, when a view and a listener
					// exist.
					if (articleView != null) {
						ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView)).listener;
						if (listener != null) {
							listener.onReady();
						}
					}
				} else if (cmd.equalsIgnoreCase("jumptopageevent")) {
					/* 通过跳转事件，设置当前的阅读页面 */
					if (args.containsKey("pageno")) {
						// Expects pageno to be a whole number and an issue to be open before
						// moving the current page.
						currentIssue.setCurrentPageNumber(Integer.parseInt(args.get("pageno")));
						if (articleView != null) {
							ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView);
							// The listener hears about the page change only once the root's pages
							// view exists.
							if (root.pagesView != null) {
								ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = root.listener;
								if (listener != null) {
									listener.onPageChanged();
								}
							}
						}
					}
				} else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
					// Without artid the selection is fetched and passed to jwindow.share with the
					// target, which is cmd with "share." removed. For example, "share.email" gives
					// 'email' and plain "share" gives 'share'. With artid the article becomes
					// current and is bookmarked.
					if (!args.containsKey("artid")) {
						if (args.containsKey("tokens")) {
							ScriptUtils.appendAndSend(
									new StringBuilder("jwindow.share('").append(cmd.replace("share.", "")).append("',TextViewAPI.getWaitingData('"),
									args.get("tokens"), "'))", ArticleHtmlController.this);
						}
					} else {
						Article article = ArticleHtmlController.this.findArticle(args.get("artid"));
						if (article != null) {
							ArticleHtmlController.this.showArticle(article, false);
							ArticleActions.bookmarkArticle(ArticleHtmlController.this.hostContext, ArticleHtmlController.this.service, article);
						}
					}
				} else if (cmd.equalsIgnoreCase("listen")) {
					// With artid the article becomes current, and an ActionRunnable for it is
					// posted only when a view exists.
					Article article;
					if (!args.containsKey("artid")) {
						if (args.containsKey("tokens")) {
							ScriptUtils.appendAndSend(new StringBuilder("jwindow.listen(TextViewAPI.getWaitingData('"),
									args.get("tokens"), "'))", ArticleHtmlController.this);
						}
					} else {
						article = ArticleHtmlController.this.findArticle(args.get("artid"));
						if (article != null) {
							ArticleHtmlController.this.showArticle(article, false);
							if (ArticleHtmlController.this.articleView != null) {
								handler.post(new ActionRunnable(ArticleHtmlController.this, article));
							}
						}
					}
				} else if (cmd.equalsIgnoreCase("print")) {

				} else if (cmd.equalsIgnoreCase("pageview")) {
					// There are three outcomes. A known article is shown; an issue other than the
					// open one is downloaded and opened; otherwise the open issue moves to the
					// given page.
					if (args.containsKey("artid") || args.containsKey("issueid")) {
						String artId = args.get("artid");
						String issueId = args.get("issueid");
						String page = args.get("page");
						Article article = ArticleHtmlController.this.findArticle(artId);
						if (article != null) {
							ArticleHtmlController.this.showArticle(article, false);
						} else if (currentIssue == null || !currentIssue.getIssueCode().equals(issueId)) {
							if (!TextUtils.isEmpty(issueId)) {
								NewspaperInfo paper = NewspaperInfo.parse(issueId);
								// The article id goes into edition and the page into flags, with 0
								// for an empty page; a page that does not parse leaves flags at
								// its parsed value.
								paper.edition = artId;
								try {
									paper.flags = !TextUtils.isEmpty(page) ? Integer.parseInt(page) : 0;
								} catch (Throwable th) {
									th.printStackTrace();
								}
								IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(paper);
								options.forceDownload = true;
								options.loadSectionIndex = true;
								MyLibraryUtils.loadThenOpen(ArticleHtmlController.this.hostContext, options, null);
							}
							// Returns even when issueId is empty, so PageViewRunnable is never
							// posted for a request that targets another issue.
							return;
						} else {
							ArticleHtmlController.this.showArticle(null, false);
							// Only a page made of digits moves the open issue and notifies the
							// listener; the article is cleared either way.
							if (articleView != null && TextUtils.isDigitsOnly(page)) {
								currentIssue.setCurrentPageNumber(Integer.parseInt(page));
								ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView);
								if (root.pagesView != null) {
									ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = root.listener;
									if (listener != null) {
										listener.onPageChanged();
									}
								}
							}
						}
					}
					// Reached by every other pageview request, including one with neither artid
					// nor issueid.
					handler.post(new PageViewRunnable(ArticleHtmlController.this));
				} else if (cmd.equalsIgnoreCase("init")) {
					// Marks the controller initialized, which updateOnlineState requires. It then
					// sends device info, the service URL, device parameters and the auth
					// providers, and finally reports the online state.
					String systemName = "Android";
					String applycss = AppComponent.current().appContext.getString(R.string.smart_flow_custom_css);
					initialized = true;
					runJavaScript(String.format(
							"TextViewAPI.Init(%s)",
							String.format(
									"{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s'}",
									systemName, Build.MODEL, UiUtils.screenSize > 3 ? "Tablet" : "Phone", Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, "0", applycss,
									LanguageCodes.normalize(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase()
							)));
					runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", AppPaths.instance.getServiceUrl(service)));
					// Set device parameters.
					Object[] objArr = new Object[6];
					objArr[0] = AppComponent.current().getConfig().ui.fullScreenDisabled ? "1" : "0";
					objArr[1] = 2;
					objArr[2] = (service != null && service.isDeviceAccount()) ? "1" : "0";
					objArr[3] = AppComponent.current().getConfig().opinions.enabled ? "1" : "0";
					objArr[4] = "0";
					objArr[5] = "1";
					runJavaScript(String.format("TextViewAPI.Parameters({ DisableFullScreen:%s, screensToBuild:%s, IsDeviceAccount:%s, noEventStream:1, enableOpinions:%s, allowDeviceAccountSharing: %s, SFisDisabled: %s})", objArr));
					// Register external authentication.
					for (ExternalAuthProvider provider : AppComponent.current().getPushNotifier().providers.values()) {
						// One registerExternalAuthentication call per provider known to the push
						// notifier, sending the provider's id.
						runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')", provider.getId()));
					}
					ArticleHtmlController.this.updateOnlineState(false);
				} else if (cmd.equals("readingStats")) {
					ScriptUtils.appendAndSend(new StringBuilder("jwindow.addReadingStats(TextViewAPI.getWaitingData('"),
							args.get("tokens"), "'))", ArticleHtmlController.this);
				} else if (cmd.equalsIgnoreCase("ftsquery")) {
					// Results are cleared first, so an empty searchText leaves none for a later
					// getftsresults.
					ArticleHtmlController.this.ftsResults = null;
					String searchText = args.get("searchText");
					if (!TextUtils.isEmpty(searchText)) {
						SearchService index = AppComponent.current().getRadioManager();
						// Both queries use the same text and 16. search keeps articles for
						// getftsresults, while statistics yields one map per hit for counting.
						ArticleHtmlController.this.ftsResults = index.search(new ArticleSearchQuery(searchText, 16));
						List<HashMap<String, String>> results = index.statistics(new ArticleSearchQuery(searchText, 16));
						int fullCount = 0;
						int cidCount = 0;
						int midCount = 0;
						MyLibraryItem item = currentIssue;
						// Counts every hit, the hits whose issue_id equals the open issue's code,
						// and the hits whose first four characters equal its cid. For example,
						// with cid 1234, a hit 12345678 adds to cidCount. Without an open issue
						// only totalCount grows.
						for (HashMap<String, String> map : results) {
							String resultMID = map.get("issue_id");
							fullCount++;
							if (item != null) {
								if (item.getIssueCode().equals(resultMID)) {
									midCount++;
								}
								if (resultMID != null && resultMID.length() >= 4 && item.getCid().equals(resultMID.substring(0, 4))) {
									cidCount++;
								}
							}
						}
						runJavaScript(String.format("TextViewAPI.ftsPutStatistics({totalCount:%d, cidCount:%d, midCount:%d})", new Object[]{fullCount, cidCount, midCount}));
					}
				} else if (cmd.equalsIgnoreCase("getftsresults")) {
					// Each result becomes one ftsPut call with thumbnails on the local server, and
					// ftsFinalize(1) closes the list; with no results only ftsFinalize runs.
					for (JSONObject article : ArticleHtmlController.this.buildArticleJson(ArticleHtmlController.this.ftsResults)) {
						runJavaScript("TextViewAPI.ftsPut(" + article.toString() + ")");
					}
					runJavaScript("TextViewAPI.ftsFinalize(1)");
				} else if (cmd.equalsIgnoreCase("updateSearchText")) {
					ScriptUtils.appendAndSend(new StringBuilder("jwindow.updateSearchText(TextViewAPI.getWaitingData('"),
							args.get("tokens"), "'))", ArticleHtmlController.this);
				} else if (cmd.equalsIgnoreCase("purchaseIssue")) {
					// Fetches article info on the current service, with a null articleid sent as
					// an empty parameter. The URL result goes to BridgeCallback 3 and errors go to
					// BridgeCallback 4, both on the main thread.
					if (args.containsKey("articleid")) {
						String articleId = args.get("articleid");
						ServiceRequest2 request = new ServiceRequest2(ArticleHtmlController.this.service, "articles/GetArticleInfo");
						request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
						compositeDisposable.add(
								request.execute()
										.map(ResultMapper.URL_RESULT)
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(
												new BridgeCallback(ArticleHtmlController.this, 3),
												new BridgeCallback(ArticleHtmlController.this, 4)
										));
					}
				} else if (cmd.equalsIgnoreCase("showCatalog")) {
					// With tokens the page's data returns through getResults('showCatalog');
					// without them a BridgeTask is posted to the main thread.
					if (args.containsKey("tokens")) {
						ScriptUtils.appendAndSend(new StringBuilder("jwindow.getResults('showCatalog', TextViewAPI.getWaitingData('"),
								args.get("tokens"), "'))", ArticleHtmlController.this);
					} else {
						MainThreadHandler.get().post(new BridgeTask(ArticleHtmlController.this, 1));
					}
				} else if (cmd.equalsIgnoreCase("goback")) {
					if (articleView != null) {
						MainThreadHandler.get().post(new GoBackRunnable(ArticleHtmlController.this));
					}
				} else if (cmd.equalsIgnoreCase("bookmark")) {
					if (args.containsKey("artid")) {
						Article article = ArticleHtmlController.this.findArticle(args.get("artid"));
						if (article != null) {
							// Type "added" stores the bookmark id in the article's legacyTitle;
							// any other type clears it.
							if ("added".equals(args.get("type"))) {
								article.legacyTitle = args.get("bookmarkId");
							} else {
								article.legacyTitle = null;
							}
						}
					}
				} else if (cmd.equals("updateUI")) {
					if (args.containsKey("tokens")) {
						ScriptUtils.appendAndSend(new StringBuilder("jwindow.updateUI(TextViewAPI.getWaitingData('"),
								args.get("tokens"), "'))", ArticleHtmlController.this);
					}
				} else if (cmd.equals("signIn")) {
					MainThreadHandler.get().post(new BridgeTask(ArticleHtmlController.this, 2));
				} else if (cmd.equals("articleCommentsCountUpdate")) {
					// The count must be an integer string; the literal "undefined" is skipped.
					if (articleView != null && !"undefined".equals(args.get("count"))) {
						String artId = args.get("artid");
						int count = Integer.valueOf(args.get("count")).intValue();
						ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView)).listener;
						if (listener != null) {
							listener.onCommentsCountChanged(artId, count);
						}
					}
				} else if (cmd.equals("bookmarked")) {
					if (articleView != null) {
						/* 添加删除收藏 */
						String artId = args.get("artid");
						// Only action "added" passes a bookmark id to the listener; any other
						// action passes null.
						String bookmarkId = "added".equals(args.get("action")) ? args.get("bookmarkId") : null;
						ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView)).listener;
						if (listener != null) {
							listener.onBookmarkChanged(artId, bookmarkId);
						}
					}
				} else if (cmd.equals("externalAuthentication")) {
					// Logs in with the named provider. PelriDorActionConsumer receives the auth
					// type and provider id, and errors go to RxJava's missing-error handler.
					String id = args.get("provider");
					String type = args.get("authtype");
					authManager = AppComponent.current().getPushNotifier();
					compositeDisposable.add(authManager.
							loginWithProvider(id).subscribe(
							new PelriDorActionConsumer(ArticleHtmlController.this, type, id),
							Functions.ON_ERROR_MISSING));
				} else if (cmd.equals("showAccount")) {
					MainThreadHandler.get().post(new BridgeTask(ArticleHtmlController.this, 3));
				} else if (cmd.equals("analytics")) {
					ScriptUtils.appendAndSend(new StringBuilder("jwindow.getResults('analytics', TextViewAPI.getWaitingData('"),
							args.get("tokens"), "'))", ArticleHtmlController.this);
				} else if (cmd.equals("openUrlInExternalBrowser")) {
					// Opens the url with whatever app handles VIEW; when no app does, the command
					// is dropped silently.
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setData(Uri.parse(args.get("url")));
						ArticleHtmlController.this.hostContext.startActivity(intent);
					} catch (ActivityNotFoundException e2) {
					}
				} else if (cmd.equals("pagesetupdated")) {
					ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener = ((ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView)).listener;
					if (listener != null) {
						listener.onContentChanged();
					}
				} else if (cmd.equals("opinionHub")) {
					MainThreadHandler.get().post(new SubviewTask(ArticleHtmlController.this, args, 1));
				} else if (cmd.equals("hotSpotsHub")) {
					MainThreadHandler.get().post(new FilterTask(ArticleHtmlController.this, args, 1));
				} else if (cmd.equals("ap.getConfiguration")) {
					// Offline or without a service, the page gets an empty list. Online, cached
					// default profiles are returned as they are; otherwise they are fetched,
					// parsed and written to the cache under "_default". Results go to
					// BridgeCallback 5 and errors to 6.
					if (service == null || service.isOffline()) {
						ArticleHtmlController.this.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
					} else {
						AnalyticProfileCache cache = AppComponent.current().getAnalyticProfiles().cache;
						List profiles = cache.profiles.get("_default");
						Single single;
						if (profiles == null) {
							single = Singles.of(new ServiceRequest2(ServiceProvider.getCurrentService(), "v1/analyticprofiles/configuration/app").execute())
									.map(AnalyticProfile.Parser::parseList).doOnSuccess(new ProfileCacheWriter(cache, "_default"));
							if (profiles != null) {
								single.onErrorReturnItem(profiles);
							} else {
								single.onErrorReturnItem(new ArrayList<>());
							}
						} else {
							single = new SingleJust<>(profiles);
						}
						compositeDisposable.add(single.subscribe(
								new BridgeCallback(ArticleHtmlController.this, 5),
								new BridgeCallback(ArticleHtmlController.this, 6)));
					}
				} else if (cmd.equals("ap.getIssueConfig")) {
					// Needs an open issue, and nothing is answered without one; offline, the page
					// gets the same empty getConfiguration reply.
					if (currentIssue != null) {
						if (service == null || service.isOffline()) {
							ArticleHtmlController.this.runJavaScript("TextViewAPI.analyticProfile('getConfiguration', [])");
						} else {
							compositeDisposable.add(
									AppComponent.current()
											.getAnalyticProfiles()
											.cache
											.loadIssueProfiles(currentIssue.getIssueInfo())
											.subscribe(
													new BridgeCallback(ArticleHtmlController.this, 1),
													new BridgeCallback(ArticleHtmlController.this, 2)
											)
							);
						}
					}
				} else if (cmd.equals("ap.ga")) {
					// apGa and apOjd data come back through getResults, which forwards them to
					// their trackers.
					ScriptUtils.appendAndSend(new StringBuilder("jwindow.getResults('apGa', TextViewAPI.getWaitingData('"),
							args.get("tokens"), "'))", ArticleHtmlController.this);
				} else if (cmd.equals("ap.ojd")) {
					ScriptUtils.appendAndSend(new StringBuilder("jwindow.getResults('apOjd', TextViewAPI.getWaitingData('"),
							args.get("tokens"), "'))", ArticleHtmlController.this);
				} else if (cmd.equals("onboarding")) {
					if (articleView != null) {
						MainThreadHandler.get().post(new SubviewTask(ArticleHtmlController.this, args, 0));
					}
				} else if (cmd.equals("catalog")) {
					MainThreadHandler.get().post(new FilterTask(ArticleHtmlController.this, args, 0));
				}
			} else {
				// The hide timeout is removed first. The first update marks the page loaded and
				// notifies the root once, and each update restarts the 5 second timeout when hints
				// may show.
				handler.removeCallbacks(hideTimeout);
				if (!pageLoaded) {
					pageLoaded = true;
					if (articleView != null) {
						((ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView)).onTextViewUpdate();
					}
				}
				/* 提示用户手势说明 */
				if (ArticleHtmlController.this.canShowGestureHints()) {
					handler.postDelayed(hideTimeout, 5000);
				}
			}
		}

		@JavascriptInterface
		public void log(String message) {
			Logger2.log(TAG, message);
		}

		/* 复制处理 */
		@JavascriptInterface
		public void copyArticle(String text) {
			// Target of jwindow.copyArticle, called with the selection text that the copy command
			// asked the page for.
			ArticleJson.copyToClipboard(text);
		}

		/* 发送相关 */
		@JavascriptInterface
		public void share(String id, String args) {
			// Called with the target the share command chose and the page's data; the work runs on
			// the handler's thread.
			handler.post(new TaskRunnable(this, args));
		}

		/* 听一听处理 */
		@JavascriptInterface
		public void listen(String data) {
			Article article;
			try {
				// Data that does not parse as an article is logged, and nothing else happens.
				article = ArticleParser.parseArticle(new JsonParser().parse(data).getAsJsonObject());
			} catch (Throwable th) {
				th.printStackTrace();
				article = null;
			}
			if (article != null) {
				ArticleHtmlController.this.showArticle(article, false);
				if (ArticleHtmlController.this.articleView != null) {
					handler.post(new TaskRunnable(this, article));
				}
			}
		}

		@JavascriptInterface
		public void getResults(String id, String data) {
			// id names the command that asked for the data and selects the branch below; unknown
			// ids are only logged.
			Logger2.log(TAG, "getResult callback: " + id + ", Data: " + data);
			/* id这里主要是命令名称，这里用来定位使用的函数 */
			if ("shareEmail".equals(id)) {
				try {
					ArticleActions.emailArticle(ArticleHtmlController.this.hostContext, new JsonParser().parse(data));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("getTooltipElements".equals(id)) {
				/* 返回的tag中就有readMore，读更多的tag */
				if (!TextUtils.isEmpty(data)) {
					try {
						TooltipRects ttr = new TooltipRects();
						JSONArray result = new JSONArray(data);
						for (int i = 0; i < result.length(); i++) {
							JSONObject element = result.getJSONObject(i);
							String kind = element.getString("kind");
							Rect rect = new Rect(element.getInt("x"), element.getInt("y"), 0, 0);
							// Coordinates are scaled by density and shifted down by the action bar
							// height, then given a 44 dp square, or 28 by 22 dp for bookmarks. For
							// example, at density 2 with a 112 px bar, x 10 and y 20 give left 20
							// and top 152; a bookmark then ends at right 76, bottom 196.
							rect.left = (int) (((float) rect.left) * UiUtils.density);
							rect.top = (int) (((float) rect.top) * UiUtils.density + AppComponent.current().appContext.
									getResources().getDimensionPixelOffset(com.facebook.R.dimen.abc_action_bar_default_height_material));
							rect.right = (int) (((float) rect.left) + (UiUtils.density * 44.0f));
							rect.bottom = (int) (((float) rect.top) + (UiUtils.density * 44.0f));
							// Elements of any kind other than bookmark or readmore are measured
							// but dropped.
							if ("bookmark".equals(kind)) {
								rect.right = (int) (((float) rect.left) + (UiUtils.density * 28.0f));
								rect.bottom = (int) (((float) rect.top) + (UiUtils.density * 22.0f));
								ttr.bookmarkRects.add(rect);
							} else if ("readmore".equals(kind)) {
								/* 这里面存储了读更多相关的范围 */
								ttr.expandRects.add(rect);
							}
						}
						// Handed to the root on the main thread only when a view exists.
						if (ArticleHtmlController.this.articleView != null) {
							ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) (ArticleHtmlController.this.articleView);
							MainThreadHandler.get().post(new ApplyStateRunnable(root, ttr));
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
			} else if ("showCatalog".equals(id)) {
				try {
					handler.post(new ActionRunnable(this, new JSONObject(data)));
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
			} else if ("updateActiveControl".equals(id)) {
				// Skipped for null or "undefined" data.
				if (!(data == null || "undefined".equals(data))) {
					try {
						final JSONObject object = new JSONObject(data);
						handler.post(new Runnable() {
							public void run() {
								if (ArticleHtmlController.this.articleView != null) {
									int top = object.optInt("top");
									int height = object.optInt("height");
									LinearLayout layout = (ArticleHtmlWebViewRoot) ArticleHtmlController.this.articleView;
									int topPx = UiUtils.dpToPx(top);
									int heightPx = UiUtils.dpToPx(height);
									try {
										Rect visibleFrame = new Rect();
										((Activity) layout.getContext()).getWindow().getDecorView()
												.getWindowVisibleDisplayFrame(visibleFrame);
										// If the control's bottom reaches the visible height, the
										// layout moves up just enough to show it. For example,
										// visible height 1000 px, top 900 and height 200 give a
										// bottom of 1100, so setTop(-100).
										int visibleHeight = visibleFrame.bottom - visibleFrame.top;
										int controlBottom = topPx + heightPx;
										// Shift the view so the active control stays visible
										if (controlBottom >= visibleHeight) {
											// A control taller than the visible area is aligned by
											// its top instead, with setTop(-topPx).
											if (heightPx > visibleHeight) {
												layout.setTop(-topPx);
											} else {
												layout.setTop(visibleHeight - controlBottom);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					} catch (JSONException e32) {
						e32.printStackTrace();
					}
				}
			} else if ("analytics".equals(id)) {
				try {
					JSONObject object2 = new JSONObject(data);
					String type = object2.optString("type");
					char c = '\uffff';
					// Each hash case also checks equals, so only "event" gives 0 and only
					// "pageview" gives 1.
					switch (type.hashCode()) {
						case 96891546:
							if (type.equals("event")) {
								c = 0;
								break;
							}
							break;
						case 860470708:
							if (type.equals("pageview")) {
								c = 1;
								break;
							}
							break;
					}
					switch (c) {
						case 0:
							break;
						case 1:
							// The page is read but not forwarded to any tracker
							object2.getString("page");
							break;
					}
				} catch (JSONException e322) {
					e322.printStackTrace();
				}
			} else if ("apGa".equals(id)) {
				// Sends one screen view to a tracker for trackerId with page as the screen name;
				// parsing runs outside the try, so only tracker failures are caught.
				JsonObject params = new JsonParser().parse(data).getAsJsonObject();
				String trackerId = params.get("trackerId").getAsString();
				String page = params.get("page").getAsString();
				try {
					com.google.android.gms.analytics.Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(AppComponent.current().appContext).newTracker(trackerId);
					tracker.set("&cd", page);
					tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
				} catch (Throwable e322222) {
					e322222.printStackTrace();
				}
			} else if ("apOjd".equals(id)) {
				// Forwards the url field of the data to OjdTracker.
				OjdTracker.track(new JsonParser().parse(data).getAsJsonObject().get("url").getAsString());
			}
		}

		@JavascriptInterface
		public void updateUI(String data) {
			try {
				final JSONObject result = new JSONObject(data);
				// deep sets viewDepth. viewName switches currentView only for topnews, bookmarks,
				// profile and opinionstrend, and any other name leaves it as it was. The title and
				// back state are applied on the main thread.
				ArticleHtmlController.this.viewDepth = result.optInt("deep");
				String view = result.optString("viewName");
				ViewMode target = null;
				if (!TextUtils.isEmpty(view)) {
					if ("topnews".equalsIgnoreCase(view)) {
						target = ViewMode.TopNews;
					} else if ("bookmarks".equalsIgnoreCase(view)) {
						target = ViewMode.Bookmarks;
					} else if ("profile".equalsIgnoreCase(view)) {
						target = ViewMode.Profile;
					} else if ("opinionstrend".equalsIgnoreCase(view)) {
						target = ViewMode.Opinion;
					}
				}
				if (target != null) {
					ArticleHtmlController.this.currentView = target;
				}
				handler.post(new Runnable() {
					public void run() {
						if (ArticleHtmlController.this.articleView != null) {
							String title = result.optString("titleBar");
							// "Home Feed" is shown as the localized for_you string instead.
							if ("Home Feed".equalsIgnoreCase(title)) {
								title = ArticleHtmlController.this.hostContext.getString(R.string.for_you);
							}
							// The back button shows only in the TopNews and Bookmarks views.
							boolean showBack = ArticleHtmlController.this.currentView == ViewMode.TopNews ||
									ArticleHtmlController.this.currentView == ViewMode.Bookmarks;
							ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) ArticleHtmlController.this.articleView;
							MainThreadHandler.get().post(new TitleUpdateRunnable(root, title, showBack));
						}
					}
				});
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}

		@JavascriptInterface
		public void updateSearchText(String data) {
			if (ArticleHtmlController.this.articleView != null) {
				handler.post(new Runnable() {
					public void run() {
						// The view has nothing to update for the search text
					}
				});
			}
		}

	}

	private static final String TAG = "ArticleHtmlController";

	/**
	 * Set by showArticle, null included. findArticle checks it before the store.
	 */
	public Article currentArticle;
	/**
	 * The open issue's document, or null without an issue; findArticle and the thumbnail server
	 * read articles from it.
	 */
	public final DocumentEvent articleStore;
	public final ReaderBaseActivity hostContext;
	/**
	 * Gates the scroll in showArticle and updateDynamicInfo, which retries every 250 ms until this
	 * is true or the controller is destroyed.
	 */
	public boolean viewReady;
	public boolean readyReceived;
	/**
	 * Once true, runJavaScript and highlightSearchTerm do nothing and the bridge ignores commands;
	 * the retry loops stop waiting and fall through to no-op script calls.
	 */
	public boolean destroyed;
	public final MyLibraryItem currentIssue;
	/**
	 * Set on the first textviewupdate. openArticleWhenReady waits for it and canShowGestureHints
	 * requires it.
	 */
	public boolean pageLoaded;

	/**
	 * Needs a WebView whose context resolves to a ReaderBaseActivity. It builds the thumbnail
	 * server, reads the issue, start view and pending article from the entry, and picks a service.
	 * It then subscribes to reachability and translation availability, configures the WebView and
	 * watches connectivity.
	 */
	public ArticleHtmlController(WebView webView, LibraryEntry entry, ViewMode initialView) {
		this.webView = webView;
		this.hostContext = (ReaderBaseActivity) Navigator2.getActivity(webView.getContext());
		// Two request forms are handled. With page and width it serves a page thumbnail file,
		// cached on disk; with regid and artId it renders the article image whose region id
		// matches, with scale defaulting to 100. Any other request returns null.
		thumbnailServer = new ImageServer() {
			@Override
			public File handle(String request) {
				Odyssey pages = ArticleHtmlController.this.pageSource;
				DocumentEvent docEvent = ArticleHtmlController.this.articleStore;
				Map<String, String> params = QueryParser.parse(request);
				if (!params.containsKey("page") || !params.containsKey("width")) {
					if (!params.containsKey("regid") || !params.containsKey("artId")) {
						return null;
					}
					String articleId = params.get("artId");
					String regionId = params.get("regid");
					int scale = 100;
					if (params.containsKey("scale")) {
						scale = Integer.parseInt(params.get("scale"));
					}
					Article2 article = null;
					// If no image region matches, article stays null and is still passed to the
					// renderer.
					for (Article2 image : docEvent.getArticle(articleId).collectImages()) {
						if (regionId.equals(image.regionId.toString())) {
							article = image;
							break;
						}
					}
					return ArticleThumbnails.render(pages, article, scale);
				} else {
					int width = Integer.parseInt(params.get("width"));
					int pageNumber = Integer.parseInt(params.get("page"));
					// An existing non-empty file is served as it is; a missing or empty file is
					// decoded from the pages archive into it.
					File file = docEvent.getLibraryItem().getThumbnailFile(true, pageNumber, width, 0);
					if (file.exists() && file.length() > 0) {
						return file;
					}
					BitmapDecoder.DecodeParams options = new BitmapDecoder.DecodeParams();
					options.recycle = false;
					options.scaleToFit = true;
					options.options = new BitmapFactory.Options();
					// RGB_565 stores two bytes per pixel, half the memory of ARGB_8888, with no
					// alpha channel.
					options.options.inPreferredConfig = Bitmap.Config.RGB_565;
					if (pages != null) {
						options.pageInfo = pages.getPageInfo(pageNumber);
					}
					// The archive is opened per request and closed by try-with-resources; an
					// IOException yields null.
					try (ZipFile zipFile = new ZipFile(docEvent.getLibraryItem().getPagesDir())) {
						BitmapDecoder.decode(file, docEvent.getLibraryItem(), pageNumber, zipFile, width, 0, options);
						return file;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		};
		// Binds the first free port from 10000 upward, stopping before 65535; each failed bind
		// moves on to the next port, and the serving loop then starts on its own thread.
		if (thumbnailServer.serverSocket == null) {
			int i = 10000;
			while (i < 65535) {
				try {
					TrafficStats.setThreadStatsTag(99);
					thumbnailServer.serverSocket = new ServerSocket(i);
					thumbnailServer.port = i;
					break;
				} catch (IOException e) {
					i++;
				}
			}
			new Thread(new ImageServerLoop(thumbnailServer)).start();
		}
		// The entry supplies the issue, and its title becomes the pending article id for the top
		// news view.
		currentIssue = entry.item;
		pendingArticleId = entry.title;
		articleStore = currentIssue != null ? currentIssue.document : null;
		currentView = initialView;
		// the issue's contents for the page (gettoc), built off the main thread
		compositeDisposable.add(io.reactivex.Completable.fromAction(new app.ui.DispatchRunnable(this))
				.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace));

		if (currentIssue != null) {
			// If no service matches the issue's name, selectService(false) below picks one without
			// updating the page.
			service = AppComponent.current().getDbManager().findService(currentIssue.getServiceName());
		}

		compositeDisposable.add(AppComponent.current().getReachabilityManager().subscribe(this));
		AutoTranslateController autoTranslate = AppComponent.current().autoTranslateController;
		// The initial value is read synchronously and then kept current by BridgeCallback 0
		// through the subscription.
		featureEnabled = autoTranslate.availability.v().booleanValue();
		compositeDisposable.add(autoTranslate.availability.subscribe(
				new BridgeCallback(this, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
		if (service == null) {
			selectService(false);
		}
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the jwindow bridge and the TextViewAPI calls to work;
		// universal access from file URLs stays off.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowUniversalAccessFromFileURLs(false);
		// Registers the bridge under the name jwindow, which every script callback here uses.
		webView.addJavascriptInterface(this.jsBridge, "jwindow");
		webView.setWebChromeClient(webChromeClient = new FileChooserChromeClient(this.hostContext));
		webView.setWebViewClient(new LinkWebViewClient(this));
		webView.setFocusable(true);
		webView.setFocusableInTouchMode(true);
		webView.setOnTouchListener(new TouchListener(this));

		/*
		 * 状态变化的回调，更新网络状态
		 */
		lifecycleSubscription = NetworkUtils.observeConnectivity(new io.reactivex.functions.Consumer() {
			@Override
			public void accept(Object online) throws Exception {
				ArticleHtmlController.this.updateOnlineState(false);
			}
		});
	}

	/**
	 * Router of the host activity's child navigation, looked up on each call.
	 */
	public final com.bluelinelabs.conductor.Router getRouter() {
		return Navigator2.getChildRouter(hostContext);
	}

	public boolean featureEnabled;

	public final Article findArticle(String id) {
		// The current article matches when its heading, title-or-name or displayName equals id.
		// Otherwise the id is looked up in the store, and null is returned without a store or for
		// an empty id.
		if (this.currentArticle != null && (this.currentArticle.heading.equals(id) || this.currentArticle.getTitleOrName().equals(id) || this.currentArticle.displayName.equals(id))) {
			return this.currentArticle;
		}
		if (this.articleStore == null || TextUtils.isEmpty(id)) {
			return null;
		}
		return this.articleStore.getArticle(id);
	}

	/**
	 * Reachability callback: any change to the service list runs selectService again and notifies
	 * the page if the service changed.
	 */
	@Override
	public void accept(List<Service> services) throws Exception {
		selectService(true);
	}

	/**
	 * Always returns a list, empty for null or empty input, with thumbnails pointing at the local
	 * server.
	 */
	public final List<JSONObject> buildArticleJson(List<Article> articles) {
		List<JSONObject> jsons = new ArrayList<>();
		if (articles != null && !articles.isEmpty()) {
			for (Article article : articles) {
				jsons.add(ArticleJson.articleToJson(article, this.thumbnailServer.getBaseUrl()));
			}
		}
		return jsons;
	}

	/**
	 * Keeps the current service if it is still a data source and still reachable. Otherwise it
	 * takes the database default, else the only stored service, else the first reachable one, and
	 * may stay null. With notify set, a change to a non-null service updates IsDeviceAccount and
	 * the online state.
	 */
	public final void selectService(boolean notify) {
		if (!DataSourceUtils.getItems().contains(this.service)) {
			this.service = null;
		}
		Service oldTarget = this.service;
		try {
			List<Service> subscriptions = AppComponent.current().getReachabilityManager().getServices();
			if (subscriptions.contains(this.service)) {
				return;
			}
			Service commoDefaultService = AppComponent.current().getDbManager().getDefault();
			if (commoDefaultService != null) {
				this.service = commoDefaultService;
			} else {
				List<Service> allServices = new ArrayList<>(AppComponent.current().getDbManager().getAll());
				if (allServices.size() == 1) {
					this.service = allServices.get(0);
				} else if (subscriptions.size() > 0) {
					this.service = subscriptions.get(0);
				}
			}
		} finally {
			// Runs from finally, so the early return also passes through here, but only an actual
			// change to a non-null service is reported.
			if (oldTarget != this.service && this.service != null && notify) {
				runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", (this.service == null || this.service.isDeviceAccount()) ? "1" : "0"));
				updateOnlineState(false);
			}
		}
	}

	public final void highlightSearchTerm() {
		if (!this.destroyed) {
			// Queries shorter than 3 characters after trimming clear the highlight with an empty
			// term. For example, "ab " clears, while "it's" is sent as it\'s.
			if (this.searchQuery == null || this.searchQuery.trim().length() < 3) {
				runJavaScript("TextViewAPI.HighlightString([''])");
			} else {
				// Escape the query so it stays inside the JavaScript string literal
				String escaped = this.searchQuery.replace("\\", "\\\\").replace("'", "\\'");
				runJavaScript(String.format("TextViewAPI.HighlightString(['%s'])", new Object[]{escaped}));
			}
		}
	}

	/* Runs the script once the online state is known, otherwise keeps it as the only pending one for its command */
	public final void queueScript(String script, String commandName) {
		// Removes every queued script that contains commandName before adding, so two
		// showTopNewsView calls while offline leave only the latest. i only advances past entries
		// it keeps, so consecutive matches are all removed.
		synchronized (this.pendingScripts) {
			int i = 0;
			while (i < this.pendingScripts.size()) {
				if (this.pendingScripts.get(i).contains(commandName)) {
					this.pendingScripts.remove(i);
					continue;
				}
				i++;
			}
			if (this.onlineState) {
				runJavaScript(script);
			} else {
				this.pendingScripts.add(script);
			}
		}
	}

	public final boolean canShowGestureHints() {
		// True once the page has loaded and the controller is live, while at least one of the
		// bookmark or expand hints still has its invisibility flag off.
		return this.pageLoaded && !this.destroyed
				&& (!AppComponent.current().userSettings().preferences.getBoolean("pelridor_bookmark_invisibility", false)
				|| !AppComponent.current().userSettings().preferences.getBoolean("pelridor_expand_gestures_invisibility", false));
	}

	public void setReadingStatsActive(final boolean active) {
		// Waits for the ready command by retrying every 500 ms; once destroyed it stops waiting,
		// and runJavaScript then does nothing.
		if (!this.readyReceived && !this.destroyed) {
			this.handler.postDelayed(new Runnable() {
				public void run() {
					ArticleHtmlController.this.setReadingStatsActive(active);
				}
			}, 500);
		} else {
			// The boolean prints as true or false, for example ReadingStatStartStop(true).
			runJavaScript(String.format("TextViewAPI.ReadingStatStartStop(%s)", new Object[]{active}));
		}
	}

	public final void runJavaScript(final String js) {
		// May be called from any thread; evaluation is posted to the main thread in call order.
		// After each evaluation, once the online state is known, one pending script is run through
		// runJavaScript again, so the queue drains one script per evaluation in the order queued.
		if (!this.destroyed) {
			Logger2.log(TAG, "runJavaScript:" + js);
			MainThreadHandler.get().post((new Runnable() {
				public void run() {
					ArticleHtmlController.this.webView.evaluateJavascript(js, null);
					// Any SetOnlineState call, including one reporting offline, marks the state as
					// known.
					if (js.contains("SetOnlineState")) {
						ArticleHtmlController.this.onlineState = true;
					}
					if (ArticleHtmlController.this.onlineState) {
						synchronized (ArticleHtmlController.this.pendingScripts) {
							if (!ArticleHtmlController.this.pendingScripts.isEmpty()) {
								ArticleHtmlController.this.runJavaScript(ArticleHtmlController.this.pendingScripts.remove(0));
							}
						}
					}
				}
			}));
		}
	}

	public void openArticleWhenReady(final Article article) {
		// Retries every 500 ms until the page loads, then shows and scrolls to the article; when
		// destroyed it calls showArticle at once.
		if (this.pageLoaded || this.destroyed) {
			showArticle(article, true);
		} else {
			this.handler.postDelayed(new Runnable() {
				public void run() {
					ArticleHtmlController.this.openArticleWhenReady(article);
				}
			}, 500);
		}
	}

	public void showArticle(Article article, boolean scrollTo) {
		// Always records the article, null included. The page only scrolls when the view is ready,
		// scrollTo is set and the article is non-null, with quotes and backslashes escaped for the
		// script string.
		this.currentArticle = article;
		if (article != null && this.viewReady) {
			if (scrollTo) {
				runJavaScript(String.format("TextViewAPI.jumptoArticle('%s')", new Object[]{article.getTitleOrName().replace("\\", "\\\\").replace("'", "\\'")}));
			}
		}
	}

	public void scheduleHighlight(String query, long delayMs) {
		// Any pending highlight is cancelled first, so a positive delay debounces. For example,
		// three calls 300 ms apart with a 500 ms delay highlight once, after the last call. Zero
		// or a negative delay highlights at once on the calling thread.
		this.searchQuery = query;
		if (this.highlightTask != null) {
			this.handler.removeCallbacks(this.highlightTask);
			this.highlightTask = null;
		}
		if (delayMs > 0) {
			this.highlightTask = new Runnable() {
				public void run() {
					ArticleHtmlController.this.highlightSearchTerm();
				}
			};
			this.handler.postDelayed(this.highlightTask, delayMs);
			return;
		}
		highlightSearchTerm();
	}

	public void showView(final ViewMode view, final ArticleSearchQuery args) {
		// Retries through ShowViewRunnable every 500 ms until ready. Search and Opinion call
		// args.toString() and so need args, while Profile accepts null. Any other mode shows the
		// text view and opens the article carried in args when given.
		if (!this.readyReceived && !this.destroyed) {
			this.handler.postDelayed(new ShowViewRunnable(this, view, args), 500);
		} else {
			this.currentView = view;
			// Search runs at once. The list views go through queueScript, and TopNews and
			// Bookmarks also report to the analytics tracker.
			if (view.equals(ViewMode.Search)) {
				runJavaScript(String.format("TextViewAPI.showFtsView(%s)", args.toString()));
			} else if (view.equals(ViewMode.TopNews)) {
				queueScript(String.format("TextViewAPI.showTopNewsView()"), "showTopNewsView");
				AppComponent.current().analyticsTracker.openArchive(this.hostContext);
			} else if (view.equals(ViewMode.Bookmarks)) {
				queueScript(String.format("TextViewAPI.showBookmarksView()"), "showBookmarksView");
				AppComponent.current().analyticsTracker.openCollection(this.hostContext, Collection.bookmarks());
			} else if (view.equals(ViewMode.Monitors)) {
				queueScript(String.format("TextViewAPI.showMonitorsView()"), "showMonitorsView");
			} else if (view.equals(ViewMode.Opinion)) {
				queueScript(String.format("TextViewAPI.showOpinion(%s)", new Object[]{args.toString()}), "showOpinion");
			} else if (view.equals(ViewMode.Profile)) {
				if (args != null) {
					queueScript(String.format("TextViewAPI.showProfileView(%s)", new Object[]{args.toString()}), "showProfileView");
				} else {
					queueScript("TextViewAPI.showProfileView()", "showProfileView");
				}
			} else {
				runJavaScript("TextViewAPI.showTextView()");
				if (args != null) {
					Article article = (Article) args.b;
					openArticleWhenReady(article);
				}
			}
		}
	}

	public final String serializeAppConfigs(List<AnalyticProfile> appConfigs) {
		// Builds one JSON object per profile with id, type, trackerId and version. Profiles with a
		// config also get a config object holding the version, a fixed ttl string and one
		// name/pattern entry per event. Events pageview.preview, pageview.zoom and issue.open are
		// left out.
		JsonArray data = new JsonArray();
		for (AnalyticProfile appConfig : appConfigs) {
			JsonObject item = new JsonObject();
			item.addProperty("id", appConfig.id);
			item.addProperty("type", Integer.valueOf(appConfig.type));
			item.addProperty("trackerId", appConfig.trackerID);
			item.addProperty("version", Long.valueOf(appConfig.version));
			if (appConfig.config != null) {
				JsonObject config = new JsonObject();
				config.addProperty("version", Long.valueOf(appConfig.version));
				config.addProperty("ttl", "1440");
				JsonArray events = new JsonArray();
				for (String eventName : appConfig.config.events.keySet()) {
					if (!(eventName.equals("pageview.preview") || eventName.equals("pageview.zoom") || eventName.equals("issue.open"))) {
						JsonObject event = new JsonObject();
						event.addProperty("name", eventName);
						event.addProperty("pattern", (String) appConfig.config.events.get(eventName));
						events.add(event);
					}
				}
				config.add("events", events);
				item.add("config", config);
			}
			data.add(item);
		}
		return data.toString();
	}

	public void updateDynamicInfo(final String json) {
		// json is inserted into the script as it is, so it must already be a valid script value;
		// the call retries every 250 ms until the view is ready.
		if (this.viewReady || this.destroyed) {
			runJavaScript(String.format("TextViewAPI.updateDynamicArtInfo(%s)", new Object[]{json}));
		} else {
			this.handler.postDelayed(new Runnable() {
				public void run() {
					ArticleHtmlController.this.updateDynamicInfo(json);
				}
			}, 250);
		}
	}

	public final void updateOnlineState(final boolean refreshTicket) {
		// Nothing is sent before init. Offline-only config or no network reports offline at once.
		// Otherwise a ticket and preloaded feed items are fetched on an io thread and retried up
		// to three more times. An empty ticket means offline, a ticket means online with any
		// preload, and a final failure reports offline.
		if (this.initialized) {
			if (AppComponent.current().getConfig().network.offlineOnly || !NetworkUtils.isNetworkConnected()) {
				JsonObject response = new JsonObject();
				response.addProperty("state", "offline");
				runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", new Object[]{response.toString()}));
				return;
			}
			final io.reactivex.disposables.CompositeDisposable cd = this.compositeDisposable;
			cd.add(new SingleFromCallable<>(new Callable<JsonObject>() {
				public JsonObject call() throws Exception {
					JsonObject data = new JsonObject();
					String ticket = AuthService.getTicket(refreshTicket, ArticleHtmlController.this.service);
					JsonElement preloadedItems = HomeFeedApi.fetchPreloaded(refreshTicket, ArticleHtmlController.this.service);
					// The preload is attached only when a ticket exists, so an offline answer
					// never carries feed items.
					if (TextUtils.isEmpty(ticket)) {
						data.addProperty("state", "offline");
					} else {
						data.addProperty("state", "online");
						data.addProperty("ticket", ticket);
						if (preloadedItems != null) {
							data.add("preload", preloadedItems);
						}
					}
					return data;
				}
			}).subscribeOn(Schedulers.io()).
					retry(3L).subscribe(new io.reactivex.functions.Consumer() {
				@Override
				public void accept(Object result) throws Exception {
					ArticleHtmlController.this.runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", new Object[]{result.toString()}));
				}
			}, new io.reactivex.functions.Consumer() {
				@Override
				public void accept(Object throwable) throws Exception {
					((Throwable) throwable).printStackTrace();
					JsonObject response = new JsonObject();
					response.addProperty("state", "offline");
					runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", new Object[]{response.toString()}));
				}
			}));
		}
	}

}
