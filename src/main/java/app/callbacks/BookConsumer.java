/*
 * Takes a kotlin.Pair whose first element is a Book and passes that book to the owner's
 * onBookLoaded; the second element of the pair is never read.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

/**
 * This class is used as a result consumer.
 */
public final class BookConsumer implements io.reactivex.functions.Consumer {
    public final BookLicenseController owner;
    public final int kind;

    public BookConsumer(BookLicenseController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Both kinds run the same steps, so kind does not change the result; a value that is not a
     * Pair with a Book first fails its cast with ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                kotlin.Pair pair = (kotlin.Pair) obj;
                Book book = (Book) pair.getFirst();
                owner.onBookLoaded(book);
                return;
            }
            default: {
                kotlin.Pair pair = (kotlin.Pair) obj;
                Book book = (Book) pair.getFirst();
                owner.onBookLoaded(book);
                return;
            }
        }
    }
}
