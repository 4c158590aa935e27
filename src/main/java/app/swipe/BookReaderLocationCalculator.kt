package app.swipe

import app.di.AppConfig

/**
 * Turns a reading position of a book (0-based, out of the publication's position count) into the
 * page number shown to the reader (1-based) and the page total.
 */
class BookReaderLocationCalculator(val appConfig: AppConfig) {

    /**
     * The page of position and the page total. A book with no positions counts as one page, so
     * the total is never 0; a position past the end shows as the last page.
     */
    fun calculate(position: Int, total: Int): Pair<Int, Int> {
        val pages = total.coerceAtLeast(1)
        return Pair((position + 1).coerceIn(1, pages), pages)
    }

    /**
     * The page of a stored location, as calculate gives it.
     */
    fun calculatePage(position: Int, total: Int): Pair<Int, Int> = calculate(position, total)

    /**
     * The page of a link or highlight in the panel lists, as calculate gives it.
     */
    fun calculateSpread(position: Int, total: Int): Pair<Int, Int> = calculate(position, total)
}
