package app.reader.mobile.shared.core.model;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;

import app.reader.mobile.shared.core.content.ContentFlags;

/**
 * A My Library issue as the thumbnail views see it: its download state and the files its content
 * lives in. item is null only for the empty placeholder entry.
 */
public class LibraryItem {
    public final MyLibraryItem item;
    public final ContentFlags contentFlags;
    public final boolean downloadHidden;
    public final boolean downloadBlocked;

    public LibraryItem(MyLibraryItem item) {
        this.item = item;
        this.contentFlags = item == null ? null : ContentFlags.of(item);
        this.downloadHidden = item != null && item.hidden;
        this.downloadBlocked = item != null && item.isExcluded;
    }

    public boolean isDownloaded() {
        return item.isFullyLoaded();
    }

    public boolean isInCloud() {
        return item.isContentReady();
    }

    public int getDownloadPercent() {
        return item.getDownloadProgress();
    }

    public File getPagesFile() {
        return item.getPagesDir();
    }

    public File getPagesIndexFile() {
        return item.getIndexDir();
    }

    public File getThumbnailsFile() {
        return item.getThumbnailDir();
    }

    public File getTextFile() {
        return item.getPdfFile();
    }

    public File getLayoutFile() {
        return item.getLayoutDir();
    }

    public File getImagesFile() {
        return item.getZoomsDir();
    }
}
