/*
 * Holds either a library item or a plain title; each constructor sets at most one field and leaves
 * the other null.
 */
package articleview;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public class LibraryEntry {
    public MyLibraryItem item;
    public String title;

    public LibraryEntry() {
    }

    public LibraryEntry(final MyLibraryItem item) {
        this.item = item;
    }

    public LibraryEntry(String article) {
        this.title = article;
    }
}
