package app.publication.tasks;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Runs after the page sets of a downloaded issue changed on the server: kind 0 when a page set
 * was made for the chosen pages, kind 1 when a page set left all its collections. The item's
 * document is read again so its page sets follow. Without a downloaded item nothing is done.
 */
public final class LibraryItemTask implements io.reactivex.functions.Action {
    public final MyLibraryItem item;
    public final int kind;

    public LibraryItemTask(MyLibraryItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (item == null) {
            return;
        }
        item.loadArticleCollection(true);
    }
}
