/*
 * Download task that saves into the item's small-pages directory; LibraryItemDownloader creates it
 * as pagesTask with status mask 0x800, priority 5 and estimated size 2.
 */
package app.library.download;

import java.io.File;

public class PagesDownloadTask extends LibraryItemDownloader.DownloadTask {
    public final LibraryItemDownloader owner;
    public PagesDownloadTask(LibraryItemDownloader owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getSmallPagesDir();
    }
}
