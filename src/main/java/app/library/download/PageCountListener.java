/*
 * Stores the element's text as the item's version and, when refresh is set and the number changed,
 * clears the owner's cache.
 */
package app.library.download;

import android.sax.EndTextElementListener;

public final class PageCountListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;
    public final boolean refresh;

    public PageCountListener(LibraryItemDownloader owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public final void end(String s) {
        int prevPageCount = owner.item.version;
        // Text that is not a number makes parseInt throw before version changes.
        owner.item.version = Integer.parseInt(s);
        if (refresh && prevPageCount != owner.item.version) {
            owner.clearCache();
        }
    }
}
