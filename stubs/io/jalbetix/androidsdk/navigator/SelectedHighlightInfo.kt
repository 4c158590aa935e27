// Stand-in for the reader SDK's tap on highlights: the highlights under the tap.
package io.jalbetix.androidsdk.navigator

data class SelectedHighlightInfo(val highlights: List<Highlight>)
