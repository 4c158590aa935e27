package app.library.download;

import java.io.File;

/**
 * Writes into the zooms folder; owner is also the enclosing fragment.
 */
public class ThumbnailDownloadTask extends BundleFragment.DownloadTask {
    public final BundleFragment owner;
    public ThumbnailDownloadTask(BundleFragment owner, int mask, boolean retainable, int priority, int size) {
        owner.super(mask, retainable, priority, size);
        this.owner = owner;
    }

    @Override
    public File getFile() {
        return owner.item.getZoomsDir();
    }
}
