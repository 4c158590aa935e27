// Stand-in for the reader SDK's web view: a plain android.webkit.WebView with JavaScript on and the given client.
package io.jalbetix.androidsdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
open class WebView(context: Context, config: WebViewClient) : android.webkit.WebView(context) {
    var label: String? = null
    val topics: MutableSet<Any?> = LinkedHashSet()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = config
    }

    fun `setLabel$JalbeTixSDK_release`(label: String) {
        this.label = label
    }

    /** Subscribes to the given message topics; [onReady] runs once the view is ready for them. */
    fun b(topics: Set<*>, onReady: Runnable) {
        this.topics.addAll(topics)
        // The view may not be attached yet (View.post would hold the runnable until it is).
        android.os.Handler(android.os.Looper.getMainLooper()).post(onReady)
    }

    /** The default factory of the SDK's web views; [f] maps a host to the path handlers that serve it. */
    companion object e {
        @JvmField
        val f: MutableMap<String, Map<String, *>> = HashMap()

        fun create(context: Context): WebView = WebView(context, WebViewClient())
    }
}
