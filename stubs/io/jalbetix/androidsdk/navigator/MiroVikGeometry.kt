// Stand-in for the reader SDK's hot zone geometry, in fractions of the view: width, height, left and top.
package io.jalbetix.androidsdk.navigator

data class MiroVikGeometry(val width: Double, val height: Double, val x: Double, val y: Double) {
    fun contains(fx: Double, fy: Double): Boolean = fx >= x && fx <= x + width && fy >= y && fy <= y + height
}
