/*
 * Keeps link navigation inside the same WebView. The requested url is loaded into that view, and
 * returning true stops the WebView from handling the request itself.
 */
package app.ui2;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (webView != null) {
            // A missing request or url falls back to this initial string, which is still passed to
            // loadUrl.
            String str = "";
            if (webResourceRequest != null) {
                Uri url = webResourceRequest.getUrl();
                if (url != null) {
                    String uri = url.toString();
                    if (uri != null) {
                        str = uri;
                    }
                }
            }
            webView.loadUrl(str);
        }
        // True is returned even when webView is null and nothing is loaded.
        return true;
    }
}
