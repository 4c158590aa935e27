package com.evsanor.dravino.android.publications.books.model

import io.jalbetix.androidsdk.publication.Locator

/** A highlight colour, as a "#RRGGBB" string. */
data class HighlightColor(@JvmField val hex: String)

/**
 * A highlighted passage of a book: its text, where it starts and ends, its colour and when it
 * was made (newer highlights are listed first).
 */
data class BookSingleHighlight(
    @JvmField val id: String,
    @JvmField val text: String,
    @JvmField val start: Locator,
    @JvmField val end: Locator,
    @JvmField val color: HighlightColor?,
    @JvmField val date: Long = System.currentTimeMillis()
)

/** All highlights of a book; stored as JSON in the book's row. */
data class BookHighlights(@JvmField val highlights: List<BookSingleHighlight> = emptyList())

/**
 * A bookmark: its title, the text at the mark, and the locators of the marked range (one or two).
 */
data class BookSingleBookmark(
    @JvmField val title: String,
    @JvmField val text: String,
    @JvmField val locations: List<Locator>
)

/** All bookmarks of a book; stored as JSON in the book's row. */
data class BookBookmarks(@JvmField val bookmarks: List<BookSingleBookmark> = emptyList())
