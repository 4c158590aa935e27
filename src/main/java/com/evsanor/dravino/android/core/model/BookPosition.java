package com.evsanor.dravino.android.core.model;

/**
 * A place in a book as the reading-position service stores it: the book, the resource (href and
 * media type), the position in the publication, the offset in the resource and a fragment.
 */
public final class BookPosition {
    public String bookId;
    public String href;
    public String mediaType;
    public String fragment;
    public Integer position;
    public Integer offset;

    public BookPosition() {
    }

    public BookPosition(String bookId, String href, String mediaType, String fragment, Integer position, Integer offset) {
        this.bookId = bookId;
        this.href = href;
        this.mediaType = mediaType;
        this.fragment = fragment;
        this.position = position;
        this.offset = offset;
    }

    public String getBookId() {
        return bookId;
    }

    public String getHref() {
        return href;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getFragment() {
        return fragment;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getOffset() {
        return offset;
    }
}
