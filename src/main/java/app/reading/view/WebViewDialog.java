/*
 * Translucent full-screen dialog hosting a WebView that loads web URLs or local files and keeps
 * its own stack of visited entries for the back key. It exposes a JavaScript object named jwindow
 * whose call messages become PromoCommandRunner tasks on the main thread. Its two cancel flags are
 * mirrored into the PromoDialog controller by syncCancelState, and detaching calls release, after
 * which bridge calls are ignored.
 */
package app.reading.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.di3.AppComponent2;

import com.evsanor.dravino.android.china.R;

import parsing.QueryParser;
import threading.MainThreadHandler;
import files.FileUtils;

import java.io.InputStream;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewDialog extends Dialog {
    public PromoDialog controller;
    public boolean cancelOnTouchOutside;
    @NonNull
    public final Stack<HistoryEntry> history;
    public final JsBridge jsBridge;
    public final Activity activity;

    public WebViewDialog(@NonNull Activity activity, String str, boolean z) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        this.history = new Stack();
        this.jsBridge = new JsBridge();
        this.cancelable = true;
        this.activity = activity;
        // The controller must exist before setCancelable at the end of construction, because
        // syncCancelState writes to it.
        this.controller = new PromoDialog(activity);
        setContentView(LayoutInflater.from(activity).inflate(R.layout.webview_dialog_layout, null));

        this.rootLayout = findViewById(R.id.layout_root);
        this.webView = findViewById(R.id.webView);
        this.webView.setBackgroundColor(0x00ffffff);

        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this.jsBridge, "jwindow");
        this.webView.setWebViewClient(new LanguageWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeClient());

        this.controller.listener = new DialogCallback(this);

        this.rootLayout.setOnClickListener(new CancelClickListener(this));
        // The field was set to true above, but this call sets both the platform flag and the field
        // to false and syncs the controller.
        setCancelable(false);

        if (z) {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The listener was just set to a DialogCallback for this dialog, so this loads str here
        // and records it as the first history entry.
        if (this.controller.listener != null) {
            DialogCallback promoWindow = (DialogCallback) this.controller.listener;
            promoWindow.dialog.loadUrl(str);
        }
    }

    public View rootLayout;
    public WebView webView;
    public boolean cancelable;

    public final void loadUrl(String str) {
        HistoryEntry entry = new HistoryEntry();
        entry.url = str;
        history.push(entry);
        if (str.toLowerCase().startsWith("http")) {
            webView.loadUrl(str);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(str.startsWith("/") ? "" : "/");
            sb.append(str);
            webView.loadUrl(sb.toString());
        }
    }

    public final void release() {
        WebView webView = this.webView;
        if (webView != null) {
            // Removing the client first stops onPageFinished from injecting the language script
            // into the blank page.
            webView.setWebViewClient(null);
            this.webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        }
        PromoDialog promoDialog = this.controller;
        if (promoDialog != null) {
            Objects.requireNonNull(promoDialog);
        }
        this.controller = null;
    }

    public final void syncCancelState() {
        this.controller.cancelable = this.cancelOnTouchOutside || this.cancelable;
    }

    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        boolean res;
        // The top entry is the current page, so the one below it is the target; with stack A,B
        // both are popped and loading A pushes it again, leaving A.
        if (this.history.size() > 1) {
            this.history.pop();
            WebViewDialog.HistoryEntry entry = this.history.pop();
            if (entry.url != null) {
                this.loadUrl(entry.url);
                res = true;
            } else {
                int i3 = entry.rawResId;
                if (i3 != 0) {
                    StringBuilder sb = new StringBuilder();
                    InputStream inputStream = null;
                    try {
                        inputStream = AppComponent2.current().appContext.getResources().openRawResource(i3);
                        sb = FileUtils.readFully(inputStream);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(inputStream);
                    }
                    WebViewDialog.HistoryEntry entry1 = new WebViewDialog.HistoryEntry();
                    entry1.rawResId = i3;
                    this.history.push(entry1);
                    // Read errors leave the content empty, so a blank page is loaded.
                    this.webView.loadDataWithBaseURL("file:///android_asset/", sb.toString(), "text/html", "utf-8", null);
                    res = true;
                } else {
                    // An entry with neither a URL nor a raw resource still consumes the key, with
                    // both entries already removed.
                    res = true;
                }
            }
        } else {
            res = false;
        }
        if (!res) {
            return super.onKeyDown(i, keyEvent);
        }
        // Handled in the dialog's own history; the key is not passed on.
        return true;
    }

    public void setCancelable(boolean createPost) {
        super.setCancelable(createPost);
        this.cancelable = createPost;
        syncCancelState();
    }

    public void setCanceledOnTouchOutside(boolean z) {
        // Enabling outside-touch cancelling also turns on cancelable, so the dialog can be
        // cancelled that way.
        if (z && !this.cancelable) {
            setCancelable(true);
        }
        super.setCanceledOnTouchOutside(z);
        this.cancelOnTouchOutside = z;
        syncCancelState();
    }

    public class JsBridge {
        @JavascriptInterface
        public void call(String str) {
            if (WebViewDialog.this.controller != null) {
                PromoDialog obj = WebViewDialog.this.controller;
                Objects.requireNonNull(obj);
                // Only messages containing call? are acted on; others are ignored.
                if (str.contains("call?")) {
                    Map<String, String> params = QueryParser.parse(str);

                    // Bridge calls arrive on a WebView background thread, so the command is posted
                    // to run on the main thread.
                    MainThreadHandler.get().post(new PromoCommandRunner(obj, params));
                }
            }
        }
    }

    /**
     * Holds either a url or a raw resource id; a zero id means none.
     */
    public static class HistoryEntry {
        public String url;
        public int rawResId;
    }
}
