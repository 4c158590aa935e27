/*
 * Ad positions, each carrying the string written as AdUnit's "position".
 */
package ads

enum class Position(val position: String) {
    TOP("top"),
    TOPFIXED("topfixed"),
    INLINE("inline"),
    BOTTOM("bottom"),
    INTERSTITIAL("interstitial");

    companion object
}
