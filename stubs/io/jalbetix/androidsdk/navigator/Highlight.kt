// Stand-in for the reader SDK's highlight shown on the page.
package io.jalbetix.androidsdk.navigator

data class Highlight(val id: String, val rects: List<Rect>)
