/*
 * Holds what a book list screen shows. Every variant carries a book list, an optional query and an
 * optional filter. Some variants also carry the series, category or contributor being browsed, so
 * the screen can tell how the list was narrowed.
 */
package app.books.state

import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor
import com.evsanor.dravino.android.core.catalog.books.model.BookSeries

sealed class BookListState(
    val books: List<Book>?,
    val query: String?,
    val filter: NewspaperFilter?
) {
    class ListBooks(books: List<Book>?, query: String?, filter: NewspaperFilter?) :
        BookListState(books, query, filter)

    class ListSearch(books: List<Book>?, query: String?, filter: NewspaperFilter?) :
        BookListState(books, query, filter)

    class ListGroup(books: List<Book>?, query: String?, filter: NewspaperFilter?) :
        BookListState(books, query, filter)

    class SeriesList(
        val series: BookSeries,
        books: List<Book>?,
        query: String?,
        filter: NewspaperFilter?
    ) : BookListState(books, query, filter)

    /**
     * Unlike the other variants, CategoryList takes a non-null list and passes it up as books.
     */
    class CategoryList(
        val category: BookCategory,
        categoryBooks: List<Book>,
        query: String?,
        filter: NewspaperFilter?
    ) : BookListState(categoryBooks, query, filter)

    class ContributorList(
        val contributor: BookContributor,
        books: List<Book>?,
        query: String?,
        filter: NewspaperFilter?
    ) :
        BookListState(books, query, filter)

    /**
     * Holds the same data as CategoryList but takes a nullable list, so a category view can carry
     * no books yet.
     */
    class CategoryFilteredList(
        val category: BookCategory,
        books: List<Book>?,
        query: String?,
        filter: NewspaperFilter?
    ) : BookListState(books, query, filter)

    /**
     * True for any non-null query, including an empty string, so an empty search still counts as a
     * query.
     */
    fun hasQuery(): Boolean = query != null
}
