/*
 * Ad placements, each carrying the string that AdUnit writes to JSON.
 */
package ads

enum class Placement(val placement: String) {
    HOME("home"),
    EXPLORE("explore"),
    DOWNLOADED("downloaded"),
    ARTICLE("article");

    companion object
}
