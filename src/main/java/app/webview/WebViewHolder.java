/*
 * Keeps one WebView, set once by the constructor and never reassigned.
 */
package app.webview;

import android.webkit.WebView;

/***
 * Holds a web view
 */
public class WebViewHolder {

    public final WebView webView;

    public WebViewHolder(WebView webView) {
        this.webView = webView;
    }
}
