// Stand-in for the reader SDK's web view client: keeps the path handlers of each host and leaves every page to the web view.
package webclient

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewConfig(val context: Context, val handlers: Map<String, Map<String, *>>) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
