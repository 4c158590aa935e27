package app.bookmarks;

import java.util.Set;

import qi.Bookmark;

/**
 * Posted on the EventBus when a bookmark has been saved: the collections it is now in.
 */
public final class BookmarkChangedEvent {
    public final Bookmark bookmark;
    public final Set<String> selectedIds;

    public BookmarkChangedEvent(Bookmark bookmark, Set<String> selectedIds) {
        this.bookmark = bookmark;
        this.selectedIds = selectedIds;
    }
}
