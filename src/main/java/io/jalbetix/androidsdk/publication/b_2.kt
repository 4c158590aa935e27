package io.jalbetix.androidsdk.publication

import bridge.DetailsPresenter
import bridge.WebviewRelay
import io.jalbetix.androidsdk.webview.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Parses the publication at [url] once the loading web view is ready. The parse runs on the main
 * thread, so [resume] and the web view's teardown happen there too.
 */
class b_2(
    val relay: WebviewRelay,
    val url: String,
    val resume: (Publication?, Exception?) -> Unit,
    val webView: WebView
) : Runnable {

    override fun run() {
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                makePublicationContinuation(DetailsPresenter(relay), url, resume, relay, webView)
            } catch (e: Exception) {
                resume(null, e)
                webView.destroy()
            }
        }
    }
}
