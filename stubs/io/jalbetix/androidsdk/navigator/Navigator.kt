// Stand-in for the reader SDK's navigator: renders nothing itself, it loads the book's resources into a plain WebView and keeps the reader's state.
package io.jalbetix.androidsdk.navigator

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import io.jalbetix.androidsdk.publication.Link
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.publication.Publication
import io.jalbetix.androidsdk.webview.WebView
import org.json.JSONObject

/**
 * Wraps a WebView whose client keeps URLs under a non-empty baseUrl in the view and sends others
 * to the external-link listener, while a tap detector runs the first hot zone holding the tap, in
 * fractions of the view's size, else the viewport tap handler. openPublication takes baseUrl from
 * the folder of the "self" link, merges the settings and opens the given locator or the first
 * reading-order item. Each move goes through go, which loads the resolved href, records the
 * locator and notifies the location handlers. Settings only set text zoom and background;
 * highlights, style sheets and the reflow flag are only stored.
 */
class Navigator(val webView: WebView) {
    var publication: Publication? = null
    var baseUrl: String = ""
    var currentSettings = ViewSettings()
    var currentLocator: Locator? = null
    var styleSheets: List<String> = emptyList()
    var highlightingOnReflow = false
    val highlights = LinkedHashMap<String, NewHighlightInfo>()
    val hotZones = ArrayList<MiroVik>()
    val locationChangedHandlers = ArrayList<(List<Locator>) -> Unit>()
    val highlightSelectedHandlers = ArrayList<(SelectedHighlightInfo) -> Unit>()
    val selectionChangedHandlers = ArrayList<(SelectionInfo) -> Unit>()
    val selectionChangingHandlers = ArrayList<(SelectionInfo) -> Unit>()
    val viewportResizeStartHandlers = ArrayList<(Boolean) -> Unit>()
    val viewportResizedHandlers = ArrayList<(Boolean) -> Unit>()
    var viewportTappedHandler: (() -> Unit)? = null
    var externalLinkClickListener: ((String) -> Unit)? = null

    init {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (baseUrl.isNotEmpty() && url.startsWith(baseUrl)) {
                    return false
                }
                // Links that leave the book go to the app.
                externalLinkClickListener?.invoke(url)
                return true
            }
        }
        val detector = GestureDetector(webView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val w = webView.width.toDouble()
                val h = webView.height.toDouble()
                if (w <= 0 || h <= 0) return false
                val zone = hotZones.firstOrNull { it.geometry.contains(e.x / w, e.y / h) }
                if (zone != null) {
                    zone.onTap()
                    return true
                }
                viewportTappedHandler?.invoke()
                return false
            }
        })
        @SuppressLint("ClickableViewAccessibility")
        webView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun openPublication(publication: Publication, locator: Locator?, settings: ViewSettings, callback: (Exception?) -> Unit) {
        this.publication = publication
        val self = publication.links.firstOrNull { it.rel?.contains("self") == true }?.href
        baseUrl = self?.substringBeforeLast('/', "")?.let { if (it.isEmpty()) it else "$it/" } ?: ""
        setViewSettings(settings)
        val start = locator ?: publication.readingOrder.firstOrNull()?.let { Locator(it.href) }
        if (start == null) {
            callback(IllegalStateException("The publication has no reading order"))
            return
        }
        go(start)
        callback(null)
    }

    private fun resolve(href: String): String =
        if (Uri.parse(href).scheme != null) href else baseUrl + href.removePrefix("/")

    private fun go(locator: Locator) {
        webView.loadUrl(resolve(locator.href))
        currentLocator = locator
        val located = listOf(locator)
        locationChangedHandlers.toList().forEach { it(located) }
    }

    fun goToLocationWithLocatorJSON(json: String, completion: () -> Unit) {
        val obj = JSONObject(json)
        go(Locator(obj.getString("href"), obj.optString("type").ifEmpty { null }, obj.optString("title").ifEmpty { null }))
        completion()
    }

    fun goToLocationWithAbsolutePosition(position: Int, completion: (Boolean, Exception?) -> Unit) {
        val positions = publication?.tocPositionList
        val target = positions?.lastOrNull { (it.locations?.position ?: 0) <= position } ?: positions?.firstOrNull()
        if (target == null) {
            completion(false, IllegalArgumentException("No location for position $position"))
            return
        }
        go(target)
        completion(true, null)
    }

    private fun step(by: Int): Boolean {
        val order: List<Link> = publication?.readingOrder ?: return false
        val href = currentLocator?.href?.substringBefore('#')
        val index = order.indexOfFirst { it.href == href } + by
        if (index < 0 || index >= order.size) return false
        go(Locator(order[index].href))
        return true
    }

    fun goForward(completion: (Boolean) -> Unit) = completion(step(1))

    fun goBackward(completion: (Boolean) -> Unit) = completion(step(-1))

    fun getLocation(callback: (List<Locator>?, Exception?) -> Unit) = callback(listOfNotNull(currentLocator), null)

    fun setViewSettings(settings: ViewSettings) {
        currentSettings = settings.over(currentSettings)
        currentSettings.fontSize?.let { webView.settings.textZoom = it }
        when (currentSettings.readingMode) {
            ReadingMode.Night -> webView.setBackgroundColor(Color.BLACK)
            ReadingMode.Sepia -> webView.setBackgroundColor(Color.rgb(0xFA, 0xF4, 0xE8))
            else -> webView.setBackgroundColor(Color.WHITE)
        }
    }

    fun setCustomStyleSheets(styleSheets: List<String>) {
        this.styleSheets = styleSheets
    }

    fun setHighlightingOnReflow(enabled: Boolean, color: String, durationMs: Int) {
        highlightingOnReflow = enabled
    }

    fun addLocationChangedHandler(handler: (List<Locator>) -> Unit) { locationChangedHandlers.add(handler) }

    fun removeLocationChangedHandler() = locationChangedHandlers.clear()

    fun addHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) { highlightSelectedHandlers.add(handler) }

    fun removeHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) { highlightSelectedHandlers.remove(handler) }

    fun addSelectionChangedHandler(handler: (SelectionInfo) -> Unit) { selectionChangedHandlers.add(handler) }

    fun addSelectionChangingHandler(handler: (SelectionInfo) -> Unit) { selectionChangingHandlers.add(handler) }

    fun removeSelectionChangingHandlers() = selectionChangingHandlers.clear()

    fun addOnViewportResizeStartImmediate(handler: (Boolean) -> Unit) { viewportResizeStartHandlers.add(handler) }

    fun addOnViewportResized(handler: (Boolean) -> Unit) { viewportResizedHandlers.add(handler) }

    fun removeOnViewportTappedHanlder() {
        viewportTappedHandler = null
    }

    fun configureMiroVik(zone: MiroVik) { hotZones.add(zone) }

    fun removeAllHotZones() = hotZones.clear()

    fun setExternalLinkCLickListener(listener: (String) -> Unit) {
        externalLinkClickListener = listener
    }

    fun addHighlight(id: String, start: Locator, end: Locator, color: String) {
        highlights[id] = NewHighlightInfo(id, color, "", start)
    }

    fun addHighlights(newHighlights: List<NewHighlightInfo>) = newHighlights.forEach { highlights[it.id] = it }

    fun updateHighlight(id: String, color: String) {
        highlights[id]?.let { highlights[id] = it.copy(color = color) }
    }

    fun removeHighlight(id: String) {
        highlights.remove(id)
    }

    /**
     * Removes the given highlights, given by id or as highlights. Any other set of highlights, such
     * as the app's own list of the book's highlights, removes every highlight shown.
     */
    fun removeHighlights(toRemove: Any) {
        if (toRemove !is Iterable<*>) {
            highlights.clear()
            return
        }
        toRemove.forEach {
            when (it) {
                is String -> highlights.remove(it)
                is NewHighlightInfo -> highlights.remove(it.id)
                is Highlight -> highlights.remove(it.id)
                else -> highlights.clear()
            }
        }
    }

    fun clearSelection() {
        webView.evaluateJavascript("window.getSelection().removeAllRanges();", null)
    }

    fun destroy() {
        locationChangedHandlers.clear()
        highlightSelectedHandlers.clear()
        selectionChangedHandlers.clear()
        selectionChangingHandlers.clear()
        viewportResizeStartHandlers.clear()
        viewportResizedHandlers.clear()
        hotZones.clear()
        webView.destroy()
    }

    companion object Factory {
        fun makeNavigator(activity: Activity, webViewFactory: WebView.e): Navigator = Navigator(webViewFactory.create(activity))
    }
}
