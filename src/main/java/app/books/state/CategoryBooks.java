package app.books.state;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;

import java.util.List;

/**
 * One group of a grouped book search: the category, its books and the group's title.
 */
public final class CategoryBooks {
    public final BookCategory category;
    public final List<Book> books;
    public final String title;

    public CategoryBooks(BookCategory category, List<Book> books, String title) {
        this.category = category;
        this.books = books;
        this.title = title;
    }

    @Override
    public String toString() {
        return "CategoryBooks(category=" + category + ", books=" + books + ", title=" + title + ')';
    }
}
