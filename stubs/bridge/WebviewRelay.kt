// Stand-in for the reader SDK's relay between the app and the scripts of one of its web views.
package bridge

import android.webkit.WebView

class WebviewRelay(@JvmField val webView: WebView) {

    /** Runs [script] in the web view on its UI thread; what the script returns is dropped. */
    fun evaluateScript(script: String) {
        webView.post { webView.evaluateJavascript(script, null) }
    }
}
