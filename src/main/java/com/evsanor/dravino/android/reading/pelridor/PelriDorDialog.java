/*
 * Hosts a translucent, full-screen dialog whose only content is a WebView that loads the local
 * popups.html page, and drives that page's TextViewAPI script object to show context menus,
 * comment input, search and subscription popups. The page talks back through JsBridge, registered
 * as "jwindow": call() receives query-string commands and hands them to the reading listener,
 * navigation tasks, sign-in providers and analytics. The `ready` flag links the two directions.
 * The page's "ready" command calls updateNetworkState, and that method sets `ready` once the
 * online state has been sent. Until then, each show* method shows a progress dialog and retries
 * every 250 ms. A "modalSet" command then drops the progress dialog and reveals the hidden
 * WebView, and "modalReset" dismisses the dialog.
 */
package com.evsanor.dravino.android.reading.pelridor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import app.search.ArticleSearchQuery;

import app.callback.ActionRunnable;
import articleview.ActionsConfig;
import articleview.ArticleActionsView;
import articleview.ReadingListenerAdapter;
import app.account.AuthManager;
import auth.DismissableDialogController;
import auth.ExternalAuthProvider;
import comments.CommentsTarget;
import app.ui.DataSourceUtils;
import app.ui.UiUtils;
import app.di3.AppComponent2;
import app.publication.tasks.HomeFeedApi;
import app.article2.ArticleJson;
import app.pelridor.js.DocumentTask;
import app.pelridor.js.FileChooserChromeClient;
import app.pelridor.js.IssueTask;
import locale.LanguageCodes;
import logging.Logger2;
import app.article.model.Article;
import app.article.model.IssueInfo;
import app.navigation.Navigator2;
import opinion.Opinion;
import paths.AppPaths;
import parsing.QueryParser;
import app.article.ArticleActions;
import app.dispatch2.TaskRunnable;
import threading.MainThreadHandler;
import app.common.NetworkUtils;
import app.common.ServiceReachabilityManager;
import app.common.TaskExecutor;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.AuthService;
import com.evsanor.dravino.android.search.SearchView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.internal.functions.Functions;

/**
 * Dialog hosting the PelriDor popups page in a web view and bridging its commands to the app.
 */
public class PelriDorDialog extends Dialog implements ServiceReachabilityManager.ServiceReachabilityListener, ArticleActionsView {

    /**
     * Account service used for tickets and URLs. accept() replaces it when it is no longer
     * reachable, and it can be left null.
     */
    public Service service;
    /**
     * Built by showAdvSearchDialog and filled later from the page's "startSearch" result in
     * getResults.
     */
    public ArticleSearchQuery searchState;
    public final ActionsConfig menuConfig;
    public ReadingListenerAdapter callback;
    public final Activity activity;
    /**
     * Volatile because updateNetworkState can set it on a TaskExecutor thread while the retry
     * loops read it on the main thread.
     */
    public volatile boolean ready;
    /**
     * Set by dismiss() and cleared by show(). A pending 250 ms retry checks it and stops once the
     * dialog has been closed.
     */
    public boolean closed;
    public SearchView searchView;
    /**
     * Article of the most recent context menu. The "share" command without tokens bookmarks it.
     */
    public Article lastContextItem;
    /**
     * Assigned only when the page asks for external authentication. Until then, onActivityResult
     * forwards nothing to it.
     */
    public AuthManager authManager;
    public final FileChooserChromeClient chromeClient;
    /**
     * Created once by showProgress and set back to null by the "modalSet" command, so repeated
     * retries never stack several progress dialogs.
     */
    public ProgressDialog progressDialog;
    /**
     * True until the first show(). After that, showComment, showContextMenuAt and
     * showMiroVikDialog no longer call show() themselves. The page's "modalSet" command brings the
     * dialog back instead.
     */
    public boolean needsShow = true;
    /**
     * Holds the reachability subscription and the sign-in subscriptions. close() clears them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final WebView webView;
    /**
     * Issue shown by this dialog. It may be null, and then sendInitIssue sends an empty actions
     * config.
     */
    public final MyLibraryItem issue;


    /**
     * Builds the WebView, installs the link handling, the file chooser client and the "jwindow"
     * bridge, starts loading popups.html and subscribes to service reachability. The page then
     * drives the rest through JsBridge commands.
     */
    @SuppressLint("AddJavascriptInterface")
    public PelriDorDialog(Activity context, MyLibraryItem issue, Service service) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.issue = issue;
        this.service = service;
        this.activity = context;
        this.menuConfig = ActionsConfig.forLibraryItem(issue, service);
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(webView);
        // Alpha is zero, so the page draws over the transparent dialog theme and the activity
        // beneath stays visible.
        webView.setBackgroundColor(0x00FFFFFF);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access lets the page load from the local html directory. Universal access from file
        // URLs stays off.
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The page calls back through this name, for example the scripts built in call() that
        // invoke jwindow.share and jwindow.getResults.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView load every resource itself.
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A mailto link opens a send-to intent. Returning true keeps the WebView from
                // trying to load it, even if no mail app could start.
                if (url.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        activity.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // Any URL starting with "http", including https, is not loaded in place. The user
                // is asked whether to open it externally, and true is returned whichever button is
                // pressed. Other schemes fall through to the default handling.
                if (url.startsWith("http")) {
                    if (activity != null) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                        alertDialog.setTitle(R.string.app_name);
                        String format = activity.getString(R.string.navigate_external_link, url);
                        alertDialog.setMessage(format);
                        alertDialog.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setPositiveButton(R.string.btn_yes,  new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(url));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alertDialog.show();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        chromeClient = new FileChooserChromeClient(context);
        webView.setWebChromeClient(chromeClient);

        File f = new File(AppPaths.instance.getHtmlDir(), "popups.html");
        final String filePath = f.getAbsolutePath();
        webView.loadUrl("file://" + (filePath.startsWith("/") ? "" : "/") + filePath + (filePath.endsWith("popups.html") ? "?systemName=Android" : ""));

        // Registers this dialog as a reachability listener, which makes accept() run with each
        // service list. close() disposes of the subscription.
        disposables.add(AppComponent2.current().getReachabilityManager()
                .subscribe(this));
    }

    /**
     * Has no effect in this dialog. It is here only because ArticleActionsView declares it.
     */
    @Override
    public void setFlags(boolean fullScreen, boolean needFullScreen) {

    }

    @Override
    public void addView(View view) {

    }

    /**
     * Opens the page's context menu for the article. The comment target is not passed on, and the
     * social menu is turned off.
     */
    @Override
    public void showArticleAction(final Article item, CommentsTarget commentTarget, int x, int y, String elementId, int offsetY) {
        showContextMenuAt(item, null, false, x, y, elementId, offsetY);
    }

    /**
     * Keeps `service` pointing at a usable account. A service that has left the data-source items
     * is first set to null. If the reachable list still holds it, nothing changes. Otherwise the
     * choice falls to the database default, then the only stored service, then the first reachable
     * one. If none of these exists, the field stays as it is.
     */
    @Override
    public void accept(List<Service> event) throws Exception {
        if (!DataSourceUtils.getItems().contains(service)) {
            service = null;
        }
        // Captured after the null check, so a service that dropped out and was then replaced
        // counts as a change in the finally block.
        Service prevService = service;

        try {
            List<Service> services = AppComponent2.current().getReachabilityManager().getServices();
            if (services.contains(service)) {
                return;
            }

            Service masterService = AppComponent2.current().getDbManager().getDefault();
            if (masterService != null) {
                service = masterService;
            } else {
                List<Service> newspaperServices = new ArrayList<>(AppComponent2.current().getDbManager().getAll());
                if (newspaperServices.size() == 1) {
                    service = newspaperServices.get(0);
                } else if (services.size() > 0) {
                    service = services.get(0);
                }
            }
        } finally {
            // Runs even on an early return or an exception. The page is told about the
            // device-account status and fresh network state only when a different, non-null
            // service was chosen.
            if (prevService != service && service != null) {
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s})", service.isDeviceAccount() ? "1" : "0"));
                updateNetworkState(false);
            }
        }
    }

    /**
     * Waits for the page the same way the other show* methods do. For example, if `ready` turns
     * true after 600 ms, the call reruns at 250, 500 and 750 ms and goes ahead on the third retry.
     * Each retry calls showProgress, which creates the progress dialog only once.
     */
    @Override
    public void showTitle(final String title) {
        if (!ready) {
            showProgress();
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        showTitle(title);
                    }
                }
            }, 250L);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            // The WebView stays hidden until the page sends "modalSet", which reveals it 250 ms
            // later. This keeps a half-built popup from showing.
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        // JSONObject.quote turns the title into a quoted and escaped JavaScript string literal.
        runJavaScript("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(title) + ")");
    }

    /**
     * Tears down before dismissing. Each WebView call is wrapped separately, so that a failure
     * still lets dismiss() and the listener's onDismiss run.
     */
    @Override
    public void close() {
        disposables.clear();
        try {
            webView.removeJavascriptInterface("jwindow");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        try {
            webView.loadUrl("about:blank");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        dismiss();
    }

    /**
     * The `closed` guard means HideAllDialogs and callback.onDismiss run once per show cycle, even
     * if dismiss is called again, for example by close() or the progress dialog's cancel.
     */
    @Override
    public void dismiss() {
            super.dismiss();
            if (!closed) {
                closed = true;
                runJavaScript("TextViewAPI.HideAllDialogs()");
                if (callback != null) {
                    callback.onDismiss();
                }
            }
    }

    @Override
    public ActionsConfig getActionsConfig() {
        return menuConfig;
    }


    /**
     * Shares without an article: the page receives "null" as the item, and the title goes in the
     * element-id slot.
     */
    @Override
    public void showSharing(int x, int y, String title, int offsetY, boolean bShowSTG, boolean bShowSFP, boolean showPresentation) {
        showContextMenuAt(null, null, bShowSTG, x, y, title, offsetY);
    }

    /**
     * Opens the page's comment input for the article. The script goes out 500 ms after the dialog
     * has been shown, and the opening is recorded with the analytics tracker.
     */
    @Override
    public void showComment(final Article item, final String elementId) {
        if (!ready) {
            showProgress();
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        showComment(item, elementId);
                    }
                }
            }, 250L);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        runJavaScriptDelayed(String.format("TextViewAPI.ShowCommentInput(%s)", ArticleJson.articleToJson(item, null)), 500);
        AppComponent2.current().analyticsTracker
                .trackCommentInput(activity, item);
    }

    /**
     * Sends the issue and the actions config again, which resets the page's menu state.
     */
    @Override
    public void dismissMenu() {
        sendInitIssue(menuConfig);
    }

    @Override
    public void setListener(ReadingListenerAdapter callback) {
        this.callback = callback;
    }


    /**
     * Shows a progress dialog while the page is not ready yet. Cancelling it dismisses this dialog
     * as well, which also stops the pending retries through `closed`.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            String dlg_processing = AppComponent2.current().appContext.getResources().getString(R.string.dlg_processing);
            progressDialog.setMessage(dlg_processing);
            progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Posts to the main thread because evaluateJavascript must run there, and this is also called
     * from JsBridge methods and from TaskExecutor tasks. Scripts are dropped once the activity is
     * finishing.
     */
    public final void runJavaScript(final String script) {
        if (activity.isFinishing()) {
            return;
        }
        // the script itself may carry the auth ticket, so it is not logged
        Logger2.debug(PelriDorDialog.class.getSimpleName(), "runJavaScript");
        MainThreadHandler.get().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * The finishing check runs once when the script is scheduled and again inside runJavaScript
     * when the delay ends.
     */
    public final void runJavaScriptDelayed(final String script, final int delay) {
        if (activity.isFinishing()) {
            return;
        }
        MainThreadHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                runJavaScript(script);
            }
        }, delay);
    }

    /**
     * Coordinates arrive in pixels and are divided by UiUtils.density for the page. For example, x
     * = 300 at density 2.0 becomes 150. The offset is passed through unchanged.
     */
    public void showContextMenuAt(final Article item, final CommentsTarget commentTarget, final boolean showSocialMenu, final int x, final int y, final String elementId, final int offsetY) {
        if (!ready) {
            showProgress();
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        showContextMenuAt(item, commentTarget, showSocialMenu, x, y, elementId, offsetY);
                    }
                }
            }, 250L);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        runJavaScript(String.format("TextViewAPI.ShowContextMenu(%s ,{ x:%s, y:%s }, %s)", item != null ? ArticleJson.articleToJson(item, elementId) : "null", (int) (x * 1f / UiUtils.density), (int) (y * 1f / UiUtils.density), offsetY));
        if (item != null) {
            // Enables the page's "listen" entry only for an article whose visible flag is set.
            runJavaScript(String.format("TextViewAPI.enableContextMenuItem('listen', %s)", item.visible ? 1 : 0));
        }
        // Remembered so the later "share" command without tokens knows which article to bookmark.
        lastContextItem = item;
    }

    /**
     * With configChanged true, no progress dialog is shown, but the method still polls every 250
     * ms until the page is ready.
     */
    public void showMiroVikDialog(final boolean configChanged) {
        if (!ready) {
            if (!configChanged) {
                showProgress();
            }
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        showMiroVikDialog(configChanged);
                    }
                }
            }, 250L);
            return;
        }

        if (needsShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        runJavaScriptDelayed(String.format("TextViewAPI.FullCheckMiroVikDialog()"), 500);
    }

    /**
     * Forwards the result to the sign-in manager, once one is set, and to the chrome client's file
     * chooser. A cancelled result for request code 2008 also tells the page that authentication
     * was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authManager != null) {
            disposables.add(authManager.handleActivityResult(requestCode, resultCode, data));
        }

        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 2008 && resultCode == Activity.RESULT_CANCELED) {
            runJavaScript("TextViewAPI.authCancelled()");
        }
    }

    /**
     * Each call starts a fresh search query from the tokenized text, whose toString becomes the
     * script argument. The page's "startSearch" result later fills this same object in getResults.
     */
    public void showAdvSearchDialog(final String tokenized) {
        if (!ready) {
            showProgress();
            MainThreadHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        showAdvSearchDialog(tokenized);
                    }
                }
            }, 250L);
            return;
        }

        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }
        updateNetworkState(false);
        // The search page replies later with a "startSearch" command that carries tokens, and the
        // result of that round trip reaches getResults.
        searchState = new ArticleSearchQuery(tokenized, 0x10);
        runJavaScriptDelayed(String.format("TextViewAPI.ShowAdvSearchDialog(%s)", searchState.toString()), 500);
    }

    /**
     * Sends the issue description, then runs config.toString() as a script of its own, so the
     * config's string form must be a complete TextViewAPI call. putOpt skips null values. Language
     * and version are added only when cached info exists. A JSONException skips InitIssue but the
     * config is still sent.
     */
    public final void sendInitIssue(ActionsConfig config) {
        if (issue != null) {
            try {
                JSONObject jsonIssue = new JSONObject();
                jsonIssue.putOpt("id", issue.getIssueCode());
                jsonIssue.putOpt("mid", issue.getFileSize());
                jsonIssue.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if (issue.cachedInfo != null) {
                    jsonIssue.putOpt("language", issue.getIssueInfo().language);
                    jsonIssue.putOpt("smartVersion", issue.getIssueInfo().getVersion());
                }
                jsonIssue.putOpt("title", issue.getTitle());
                runJavaScript(String.format("TextViewAPI.InitIssue(%s)", jsonIssue.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            runJavaScript(config.toString());
        } else {
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }

    /**
     * When the device is online and offline-only mode is off, a background task fetches the ticket
     * and preloaded feed, with refresh passed to both. A non-empty ticket sends the online state.
     * An empty ticket or any Throwable sends the offline state. `ready` becomes true on every path
     * except when the activity was already finishing as the task started.
     */
    public final void updateNetworkState(final boolean refresh) {
        if (NetworkUtils.isNetworkConnected() && !AppComponent2.current().getAppConfiguration().connection.offlineOnly) {
            TaskExecutor.instance.submit(new TaskExecutor.CancellableTask("SmartPopupWindow updateNetworkState") {
                @Override
                public void run() {
                    try {
                        if (activity.isFinishing()) {
                            return;
                        }
                        String ticket = AuthService.getTicket(refresh, service);
                        JsonElement preloaded = HomeFeedApi.fetchPreloaded(refresh, service);
                        if (!TextUtils.isEmpty(ticket)) {
                            JSONObject state = new JSONObject();
                            try {
                                state.putOpt("state", "online");
                                state.putOpt("localserver", service.offline);
                                // The "localserver" entry carries the service's offline flag.
                                state.putOpt("ticket", ticket);
                                if (preloaded != null) {
                                    // The preloaded feed is attached only when the fetch returned
                                    // something.
                                    state.putOpt("preload", preloaded);
                                }
                                runJavaScript(String.format("TextViewAPI.SetOnlineState(%s)", state.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        }
                    } catch (Throwable ignore) {
                        try {
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            ready = true;
                        }
                        return;
                    }
                    ready = true;
                }
            });
        } else {
            // In the offline branch, the script is posted and `ready` is set on the caller's
            // thread, with no background task.
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            ready = true;
        }
    }

    /**
     * Reopening clears `closed`, which re-arms the dismiss callbacks and lets the retry loops run
     * again.
     */
    @Override
    public void show() {
        super.show();
        needsShow = false;
        closed = false;
    }

    public class JsBridge {
        /**
         * Gives code that holds the bridge, such as the tasks built below with `this`, a reference
         * to the outer dialog.
         */
        public final PelriDorDialog dialog = PelriDorDialog.this;

        /**
         * Not annotated, so the page cannot call it. It resolves the child router for the dialog's
         * context.
         */
        public final com.bluelinelabs.conductor.Router getRouter() {

            return Navigator2.getChildRouter(getContext());
        }

        /**
         * Reached through the script that call() builds for share commands. The params JSON is
         * handed to ArticleActions, and any Throwable is printed rather than passed back into the
         * bridge.
         */
        @JavascriptInterface
        public void share(final String method, final String params) {
            try {
                ArticleActions.openFromJson(activity, service, params);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @JavascriptInterface
        public void call(final String message) {
            Logger2.debug(PelriDorDialog.class.getSimpleName(), "requestFromHtmlView " + message);
            if (message.startsWith("http://") || message.startsWith("https://")) {
                MainThreadHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        DismissableDialogController dismissableDialogController = new DismissableDialogController(getContext(), message, new DismissableDialogController.DismissListener() {
                            @Override
                            public void onSuccess(Bundle data) {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onError(String message) {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }

                            @Override
                            public void onCancel() {
                                runJavaScript("TextViewAPI.processExternalAuth()");
                            }
                        });
                        dismissableDialogController.show();
                    }
                });
                return;
            }

            // Removing "cmd" leaves only that command's own arguments in the map.
            Map<String, String> params = QueryParser.parse(message);
            final String cmd = params.remove("cmd");
            // Closes the progress dialog and makes sure the dialog is showing. The WebView hidden
            // by the show* methods becomes visible 250 ms later.
            if (cmd.equalsIgnoreCase("modalSet")) {
                MainThreadHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && !activity.isFinishing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        if (!isShowing() && !activity.isFinishing()) {
                            show();
                        }
                        if (webView.getVisibility() != View.VISIBLE) {
                            MainThreadHandler.get().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 250L);
                        }

                    }
                });
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                // The page's request to close its modal dismisses the whole dialog, which runs the
                // onDismiss callback once.
                if (!activity.isFinishing()) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("init")) {
                // deviceType is "Tablet" when UiUtils.screenSize is above 3. uiLanguage joins the
                // normalized language and the lowercased country. For example, a normalized "en"
                // with country "US" gives "en-us". debug is always 0.
                String initData = String.format("{systemName:'%s', deviceModel:'%s', deviceType:'%s', deviceName:'%s', osVer:'%s', manufacturer:'%s', debug:'%s', applycss:'%s', uiLanguage:'%s' }"
                        , "Android", Build.MODEL, UiUtils.screenSize > 3 ? "Tablet" : "Phone", Build.DISPLAY, Build.VERSION.RELEASE, Build.MANUFACTURER, 0, AppComponent2.current().appContext.getString(R.string.smart_flow_custom_css), LanguageCodes.normalize(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase());
                runJavaScript(String.format("TextViewAPI.Init(%s)", initData));
                runJavaScript(String.format("TextViewAPI.SetUrlsProvider({serviceUrl:'%s'})", AppPaths.instance.getServiceUrl(service)));
                // IsDeviceAccount is 1 when there is no service or it is a device account.
                // SFisDisabled is 0 only with the new article view and an issue that is neither
                // restricted nor archived. allowDeviceAccountSharing is fixed at 0.
                runJavaScript(String.format("TextViewAPI.Parameters({ IsDeviceAccount:%s, noEventStream:1, SFisDisabled:%s, enableOpinions:%s, allowDeviceAccountSharing: %s})",
                        service == null || service.isDeviceAccount() ? "1" : "0",
                        AppComponent2.current().getBooksProvider().isNewArticleView() && issue != null && !issue.isRestricted() && !issue.isArchived ? "0" : "1",
                                AppComponent2.current().getAppConfiguration().opinions.enabled ? "1" : "0",
                                "0"));
                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                runJavaScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");
                // Registers every provider id known to the push notifier, so the page can offer it
                // for external authentication.
                for (ExternalAuthProvider provider : AppComponent2.current().getPushNotifier().providers.values()) {
                    runJavaScript(String.format("TextViewAPI.registerExternalAuthentication('%s')",  provider.getId()));
                }
                return;
            } else if (cmd.equalsIgnoreCase("ready")) {
                // This is what first sets `ready`: updateNetworkState finishes by setting the
                // flag, which releases any pending show* retries.
                if (issue != null) {
                    sendInitIssue(menuConfig);
                }
                updateNetworkState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // The page asks for a refresh, so the ticket and feed are fetched with refresh set
                // to true.
                updateNetworkState(true);
            } else if (cmd.equalsIgnoreCase("copy")) {
                if (callback != null) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            Objects.requireNonNull(callback);
                        }
                    });
                }
            } else if ((cmd.equalsIgnoreCase("share") || cmd.startsWith("share."))) {
                // With tokens, the page is asked to hand its waiting data to jwindow.share. The
                // method is the command without "share.", so "share.email" gives "email" and a
                // bare "share" stays "share". Without tokens, the last context-menu article is
                // bookmarked.
                if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.share('" + cmd.replace("share.", "") + "',TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
                } else {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            ArticleActions.bookmarkArticle(activity, service, lastContextItem);
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                if (callback != null) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onListen();
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("print")) {
                // printing is not handled
            } else if (cmd.equalsIgnoreCase("textview")) {
                if (callback != null) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showTextView(null);
                        }
                    });

                }
            } else if (cmd.equalsIgnoreCase("pageview")) {
                // An issueid that differs from the current issue opens that issue instead of the
                // text view. Its first four characters give the newspaper id. listIndex, when
                // given, is parsed as an int for analytics tracking.
                if (params.containsKey("artid") || params.containsKey("issueid")) {
                    String articleId = params.get("artid");
                    String issueId = params.get("issueid");
                    String pageNumber = params.get("page");
                    String categoryIndex = params.get("listIndex");
                    if (!TextUtils.isEmpty(issueId) && (issue == null || !issue.getIssueCode().equals(issueId))) {
                        String newspaperId = issueId.substring(0, 4);
                        CatalogItem selectedItem = AppComponent2.current().getNewspaperProvider().findCatalogItem(newspaperId);
                        if (!TextUtils.isEmpty(categoryIndex) && selectedItem != null) {
                            int categoryId = Integer.parseInt(categoryIndex);
                            AppComponent2.current().analyticsTracker
                                    .trackListItemOpened(activity, categoryId, selectedItem.getDisplayId());
                        }
                        MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(issueId);
                        // An issue already in the library opens by intent with the article id and
                        // page number. Otherwise, a longer issue id is parsed for a date,
                        // reformatted as yyyy-MM-dd, and passed to a DocumentTask together with
                        // the newspaper id.
                        if (item != null) {
                            Intent intent = AppComponent2.current().getUserSettings().createIssueIntent(item);
                            intent.putExtra("article_id", articleId);
                            intent.putExtra("page_number", pageNumber);
                            activity.startActivity(intent);
                        } else {
                            String strDate = null;
                            if (issueId.length() > 4) {
                                Date date = IssueInfo.parseDate(issueId);
                                if (date != null) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    strDate = formatter.format(date);
                                }
                            }
                            MainThreadHandler.get().post(new DocumentTask(this, newspaperId, strDate, 0));
                        }
                        return;
                    }
                }
                // Reached for the current issue, or when no article or issue id was given, and
                // then only the text view is shown.
                if (callback != null) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.showTextView(null);
                        }
                    });
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                MainThreadHandler.get().post(new IssueTask(this, 0));
            } else if (cmd.equalsIgnoreCase("startSearch")) {
                // Round trip: the page's waiting data for these tokens comes back through
                // getResults("startSearch"), which fills searchState.
                runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equalsIgnoreCase("bookmarked")) {
                // A bookmark command without "artid" is ignored.
                if (params.containsKey("artid")) {
                    MainThreadHandler.get().post(new ActionRunnable(this, params));
                }
            } else if (cmd.equals("signIn")) {
                MainThreadHandler.get().post(new IssueTask(this, 1));
            } else if (cmd.equals("showUserProfileView")) {
                runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("hotzonestatuschanged")) {
                // The status parameter is parsed as an integer. The analytics manager refreshes
                // only when that status differs from its current info type.
                if (AppComponent2.current().getAnalyticsManager().currentInfo.type != Integer.valueOf(params.get("status"))) {
                    AppComponent2.current().getAnalyticsManager().refresh();
                }
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                if (callback != null) {
                    MainThreadHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            // The article id and the count, parsed as an Integer, are passed on to
                            // the listener.
                            callback.onCommentsCountChanged(params.get("artid"), Integer.valueOf(params.get("count")));
                        }
                    });
                }
            } else if (cmd.equals("opinionAdded")) {
                if (callback != null) {
                    MainThreadHandler.get().post(new TaskRunnable(this, params));
                }
            } else if (cmd.equals("showOpinionView")) {
                runJavaScript("jwindow.getResults('showOpinionView', TextViewAPI.getWaitingData('" + params.get("tokens") + "'))");
            } else if (cmd.equals("externalAuthentication")) {
                String source = params.get("provider");
                // Storing the manager here is what lets onActivityResult forward later results to
                // it. The provider emitted by loginWithProvider either runs its signup command,
                // when authtype is "signup", or starts the normal authorization.
                authManager = AppComponent2.current().getPushNotifier();
                disposables.add(authManager.loginWithProvider(source).subscribe(new io.reactivex.functions.Consumer<ExternalAuthProvider>() {
                    @Override
                    public void accept(ExternalAuthProvider authProvider) throws Exception {
                        if ("signup".equals(params.get("authtype"))) {
                            authProvider.handleCommand(activity, service, true, "signup", new TextViewAuthCallback(PelriDorDialog.this));
                        } else {
                            authProvider.startAuthorization(activity, service, new TextViewAuthCallbackDuplicate(PelriDorDialog.this));
                        }
                    }
                }, Functions.ON_ERROR_MISSING));
            } else if (cmd.equals("showAccount")) {
                MainThreadHandler.get().post(new IssueTask(this, 2));
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                // Unlike link taps in the page, this opens the URL without asking. When no
                // activity can handle it, nothing happens.
                try {
                    Intent intenta = new Intent(Intent.ACTION_VIEW);
                    intenta.setData(Uri.parse(params.get("url")));
                    activity.startActivity(intenta);
                } catch (ActivityNotFoundException ignore) {
                }
            } else if (cmd.equals("pagesetupdated")) {
                // Unlike most commands, this one calls the listener directly on the bridge thread
                // instead of posting to the main thread.
                if (callback != null) {
                    callback.onBackPressed();
                }
            } else if (cmd.equals("documentview")) {
                // Opens a document by id. Both the id and the list index go to a DocumentTask, and
                // an empty id is ignored.
                if (params.containsKey("documentId")) {
                    String contentId = params.get("documentId");
                    String categoryIndex = params.get("listIndex");

                    if (!TextUtils.isEmpty(contentId)) {
                        MainThreadHandler.get().post(new DocumentTask(this, contentId, categoryIndex, 1));
                    }
                }
            }
        }

        /**
         * Receives the data that the page returns from the getWaitingData scripts built in call(),
         * and works only while a listener is set. For "startSearch", a JSON error is printed and
         * the listener still receives the unchanged search query. The opinion result needs a
         * string "opinion" field, which becomes the Opinion's webName.
         */
        @JavascriptInterface
        public void getResults(final String action, final String result) {
            if (callback != null) {
                MainThreadHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        if ("startSearch".equals(action)) {
                            try {
                                searchState.n(new JSONObject(result));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onSearch(searchState);
                            if (searchView != null) {
                                searchView.setQuery(searchState.o(), false);
                                searchView.refresh();
                            }
                        } else if ("showUserProfileView".equals(action)) {
                            try {
                                ArticleSearchQuery profileState = new ArticleSearchQuery(0x10);
                                profileState.n(new JSONObject(result));
                                callback.showUserProfile(profileState);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("showOpinionView".equals(action)) {
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                String opinionName = resultJson.getString("opinion");
                                Opinion opinion = new Opinion();
                                opinion.webName = opinionName;
                                callback.showOpinion(opinion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
