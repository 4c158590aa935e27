// Stand-in for the reader SDK's rectangle of selected text, in CSS pixels of the page.
package io.jalbetix.androidsdk.navigator

data class Rect(val x: Double, val y: Double, val width: Double, val height: Double)
