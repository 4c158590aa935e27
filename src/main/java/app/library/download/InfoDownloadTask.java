/*
 * Download task whose target is the item's pages directory; LibraryItemDownloader creates it as
 * infoTask with status mask 0x10, priority 5 and estimated size 34.
 */
package app.library.download;

import java.io.File;

public class InfoDownloadTask extends LibraryItemDownloader.DownloadTask {
    public final LibraryItemDownloader owner;
    public InfoDownloadTask(LibraryItemDownloader owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getPagesDir();
    }
}
