/*
 * Shows a fixed list of book detail entries as value-and-label cells in a RecyclerView. The sealed
 * BookDetailsItem types carry the raw data, and onBindViewHolder turns each one into a display
 * string and a localized label, then passes both to BookDetailsCell.bindDetails. Language,
 * Publisher, Isbn and Seller also pass a smaller title text size. There is one view type, so every
 * holder wraps a BookDetailsCell.
 */
package app.bookreader2

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.books.view.BookDetailsCell

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The list is read by position on every bind and is never changed here, so the item count is
 * always that of the list passed in.
 */
internal class BookDetailsAdapter(private val items: List<BookDetailsItem>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class BookDetailsViewHolder(
            bookDetailsCell: BookDetailsCell
    ) : RecyclerView.ViewHolder(bookDetailsCell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookDetailsViewHolder(BookDetailsCell(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds every holder around a BookDetailsCell.
        // A holder of any other type would throw ClassCastException here.
        val bookDetailsCell = holder.itemView as BookDetailsCell
        val item = items[position]
        when(item) {
            is BookDetailsItem.Pages -> {
                val value = item.pages.toString()
                val label = bookDetailsCell.context.getString(R.string.books_details_pages)
                bookDetailsCell.bindDetails(value, label)
            }
            is BookDetailsItem.Released -> {
                // Only the year is shown, read through a Calendar in the default time zone, so a
                // date close to New Year can show the neighbouring year. For example, an instant
                // at 00:30 UTC on 1 January reads as the previous year in a zone behind UTC.
                val value = Calendar.getInstance().apply {
                    time = item.date
                }.get(Calendar.YEAR).toString()
                val label = bookDetailsCell.context.getString(R.string.books_details_released)
                bookDetailsCell.bindDetails(value, label)
            }
            is BookDetailsItem.Language -> {
                // langCode is matched against the ISO 639-2 three-letter code (e.g. "eng") of the
                // available locales. The first matching locale supplies the display name, which may
                // include its region; with no match the value is empty.
                val value = Locale.getAvailableLocales().firstOrNull {
                    it.isO3Language == item.langCode
                }?.displayName ?: ""
                val label = bookDetailsCell.context.getString(R.string.books_details_language)
                bookDetailsCell.bindDetails(value, label, R.dimen.book_details_cell_title_text_size_small)
            }
            is BookDetailsItem.Publisher -> {
                val value = item.name
                val label = bookDetailsCell.context.getString(R.string.books_details_publisher)
                bookDetailsCell.bindDetails(value, label, R.dimen.book_details_cell_title_text_size_small)
            }
            is BookDetailsItem.Isbn -> {
                val value = item.code
                val label = bookDetailsCell.context.getString(R.string.books_details_isbn)
                // Isbn is the only item that passes the fourth argument, true. Pages and Released
                // rely on the bindDetails defaults for both optional parameters.
                bookDetailsCell.bindDetails(value, label, R.dimen.book_details_cell_title_text_size_small, true)
            }
            is BookDetailsItem.Seller -> {
                val value = item.name
                val label = bookDetailsCell.context.getString(R.string.books_details_seller)
                bookDetailsCell.bindDetails(value, label, R.dimen.book_details_cell_title_text_size_small)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each subclass maps to one branch in onBindViewHolder, which chooses its label string and
     * text size.
     */
    sealed class BookDetailsItem {
        data class Pages(val pages: Int): BookDetailsItem()
        data class Released(val date: Date): BookDetailsItem()
        data class Language(val langCode: String): BookDetailsItem()
        data class Publisher(val name: String): BookDetailsItem()
        data class Isbn(val code: String): BookDetailsItem()
        data class Seller(val name: String): BookDetailsItem()
    }
}
