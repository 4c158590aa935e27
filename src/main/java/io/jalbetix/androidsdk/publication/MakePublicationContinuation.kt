/*
 * Asks a bridge function to parse a publication from a URL and turns its returned value into a
 * Publication through Moshi. It then reports the outcome through resume, either with an error or
 * with a result, and after that tears down the web view. Teardown runs after resume, so the
 * callback still runs while the JavaScript interface is registered.
 */
package io.jalbetix.androidsdk.publication

import bridge.DetailsPresenter
import bridge.WebviewRelay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.webview.WebView

suspend fun makePublicationContinuation(
    publicationBridge: DetailsPresenter,
    fileUrlString: String,
    resume: (Publication?, Exception?) -> Unit,
    relay: WebviewRelay,
    webView: WebView
) {
    val `fun` = publicationBridge.function("publication", "parseFromURL")
    // The URL string is passed as both arguments of the bridge call.
    val ret = `fun`.call(arrayOf(fileUrlString, fileUrlString))
    val moshi: Moshi = Moshi.Builder()
        .add(LocalizedStringAdapter())
        .build()
    val adapter: JsonAdapter<Publication> =
        moshi.adapter(Publication::class.java)

    var publication: Publication? = null
    var error: Exception? = null
    try {
        publication = adapter.fromJsonValue(ret)
    } catch (ex: Exception) {
        error = Exception("Could not parse Publication", ex)
    }
    when {
        error != null -> resume(null, error)
        publication == null -> resume(null, NullPointerException("Publication is null"))
        else -> resume(publication, null)
    }
    relay.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports")
    webView.destroy()
}
