package books;

import android.content.Context;

/**
 * The books section's state: whether books are available and the language they are listed in,
 * read from the context it was made with (none once the context is gone).
 */
public final class BooksSectionModel {
    private final java.lang.ref.WeakReference<Context> context;
    public String language;
    public Boolean booksAvailable;

    public BooksSectionModel(Context context) {
        this.context = new java.lang.ref.WeakReference<>(context);
    }

    public Context getContext() {
        return context.get();
    }

    public void setBooksAvailable(Boolean booksAvailable) {
        this.booksAvailable = booksAvailable;
    }
}
