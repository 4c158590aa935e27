// Stand-in for the reader SDK's text selection: its text, rectangles, bounds and the highlights it touches.
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

data class SelectionInfo(
    val content: String,
    val rects: List<Rect>,
    val start: Locator,
    val end: Locator,
    val highlights: List<String>
)
