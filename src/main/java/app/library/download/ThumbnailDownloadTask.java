/*
 * Download task that saves into the item's zooms directory; LibraryItemDownloader creates it as
 * thumbnailTask with status mask 0x20, priority 1 and estimated size 60.
 */
package app.library.download;

import java.io.File;

public class ThumbnailDownloadTask extends LibraryItemDownloader.DownloadTask {
    public final LibraryItemDownloader owner;
    public ThumbnailDownloadTask(LibraryItemDownloader owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getZoomsDir();
    }
}
