package app.bookmarks;

import qi.Bookmark;

/**
 * Posted on the EventBus when a bookmark has been deleted.
 */
public final class BookmarkRemovedEvent {
    public final Bookmark bookmark;

    public BookmarkRemovedEvent(Bookmark bookmark) {
        this.bookmark = bookmark;
    }
}
