// Stand-in for the reader SDK's web view client: serves a host's paths through the path handlers given for it and leaves every page to the web view.
package webclient

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

class WebViewConfig(val context: Context, val handlers: Map<String, Map<String, *>>) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

    /** A request to a host with handlers goes to the handler of the first path prefix it starts with. */
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url
        val paths = handlers[url.host ?: return null] ?: return null
        val path = url.path ?: return null
        for ((prefix, handler) in paths) {
            if (handler is WebViewAssetLoader.PathHandler && path.startsWith(prefix)) {
                return handler.handle(path.removePrefix(prefix))
            }
        }
        return null
    }
}
