package app.books.state;

import app.catalog3.CategoryList;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;

import java.util.List;
import java.util.Objects;

/**
 * The filter choices a book search reports beside its results: the categories and the languages
 * (with their counts) that the results fall into. Either list may be null.
 */
public final class BookAggregates {
    public final List<BookCategory> categories;
    public final List<CategoryList> categoryLists;

    public BookAggregates(List<BookCategory> categories, List<CategoryList> categoryLists) {
        this.categories = categories;
        this.categoryLists = categoryLists;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookAggregates)) {
            return false;
        }
        BookAggregates other = (BookAggregates) o;
        return Objects.equals(categories, other.categories) && Objects.equals(categoryLists, other.categoryLists);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(categories) * 31 + Objects.hashCode(categoryLists);
    }

    @Override
    public String toString() {
        return "BookAggregates(categories=" + categories + ", categoryLists=" + categoryLists + ')';
    }
}
