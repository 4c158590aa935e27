// Stand-in for the reader SDK's highlight to add: id, colour, text and where it starts.
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

data class NewHighlightInfo(val id: String, val color: String, val text: String, val start: Locator)
