/*
 * A WebView with JavaScript enabled that reports page start, load progress and the page title to
 * an optional ViewerCallback. Each constructor runs initSettings, and listener may be set or left
 * null at any time since every callback checks it. When detached from the window it drops its page
 * client and loads a blank page.
 */
package com.evsanor.dravino.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewerLayout extends WebView {
    public String pendingUrl;
    public ViewerCallback listener;

    public WebViewerLayout(Context context) {
        super(context);
        initSettings();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onLoadStarted();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title is reported, and super called, only when pendingUrl holds a non-empty
                // string; otherwise the page finish is ignored.
                if (!TextUtils.isEmpty(pendingUrl)) {
                    final String title = view.getTitle();
                    if (listener != null) {
                        listener.onTitleReceived(title);
                    }
                    super.onPageFinished(view, url);
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) {
                    listener.onProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the client first keeps the blank page load below from calling onLoadStarted or
        // onTitleReceived.
        setWebViewClient(null);
        loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null);
        super.onDetachedFromWindow();
    }

    /**
     * progress is the 0 to 100 value passed to WebChromeClient.onProgressChanged.
     */
    public interface ViewerCallback {

        void onLoadStarted();

        void onProgress(int progress);

        void onTitleReceived(String title);
    }


}
