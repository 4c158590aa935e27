package app.reader.mobile.shared.core.content;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * Which parts of an issue's content are on the device, read from the state flags.
 */
public class ContentFlags {
    public final int flags;

    public ContentFlags(int flags) {
        this.flags = flags;
    }

    public static ContentFlags of(MyLibraryItem item) {
        return new ContentFlags(item.getStateFlags());
    }

    public boolean hasPages() {
        return (flags & MyLibraryItem.FLAG_PAGES_READY) != 0;
    }

    public boolean hasThumbnails() {
        return (flags & MyLibraryItem.FLAG_THUMBS_READY) != 0;
    }

    public boolean hasText() {
        return (flags & MyLibraryItem.FLAG_PDF_READY) != 0;
    }

    public boolean hasLayout() {
        return (flags & MyLibraryItem.FLAG_LAYOUT_READY) != 0;
    }

    public boolean hasImages() {
        return (flags & MyLibraryItem.FLAG_ZOOMS_READY) != 0;
    }
}
