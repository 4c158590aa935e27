package core.app.main.base.library;

/**
 * Hears what a My Library page's lists report: a publication picked in the filter panel, and
 * whether the issue list is empty.
 */
public interface LibraryItemListener {
    void onItemClick(LibraryEntry entry);

    void onEmptyChanged(boolean empty);
}
