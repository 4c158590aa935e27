package ui;

import bookmarks.EditBookmarkDialog;
import io.reactivex.functions.Action;

/**
 * The bookmarks are in the chosen collections: the progress goes away and the dialog closes.
 */
public final class BookmarksMovedAction implements Action {
    public final EditBookmarkDialog dialog;

    public BookmarksMovedAction(EditBookmarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissProgress();
        dialog.close();
    }
}
