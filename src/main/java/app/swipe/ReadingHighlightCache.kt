package app.swipe

/**
 * What the book reader remembers for one open book: the search hits already highlighted, so each
 * shows once, and the keys of the downloads waiting to be taken by the view model.
 */
class ReadingHighlightCache {

    @JvmField
    val shownIds: MutableMap<String, Unit> = LinkedHashMap()

    @JvmField
    val downloads: MutableMap<String, Unit> = LinkedHashMap()
}
