package app.reader.mobile.shared.core.model;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.util.Date;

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
    /** The placement of the issue's newsstand display images (its advertisement); null without one. */
    public final app.client.core.common.data.cover.ContentFlags customCover;
    /** An issue the service only advises buying: a sample of it. */
    public final boolean sample;
    public final boolean free;
    /** Listed in the library, its content not on the device (as isInCloud). */
    public final boolean inCloud;
    public final boolean smartSupported;
    public final String title;
    /** The publication's schedule (daily, weekly, ...). */
    public final String frequency;
    public final String subtitle;
    public final String extraInfo;
    public final int pageCount;

    public LibraryItem(MyLibraryItem item) {
        this.item = item;
        this.contentFlags = item == null ? null : ContentFlags.of(item);
        this.downloadHidden = item != null && item.hidden;
        this.downloadBlocked = item != null && item.isExcluded;
        this.customCover = item == null ? null : app.client.core.common.data.cover.ContentFlags.of(item);
        this.sample = item != null && item.purchaseAdvise;
        this.free = item != null && item.isFree();
        this.inCloud = item != null && item.isContentReady();
        this.smartSupported = item != null && item.getEnableSmart();
        this.title = item == null ? null : item.getTitle();
        this.frequency = item == null ? null : item.getSchedule();
        this.subtitle = item == null ? null : item.publicationName;
        this.extraInfo = item == null ? null : item.extraInfo;
        this.pageCount = item == null ? 0 : item.getPageCount();
    }

    /** Added to the library and not yet marked seen. */
    public boolean isNew() {
        return item.isNewItem;
    }

    /** Readable until an expiry date only. */
    public boolean isTrial() {
        return item.expirationDate != null;
    }

    public boolean isOutdated() {
        return item.expirationDate != null && item.expirationDate.before(new Date());
    }

    /** Owned for good: no sample, no trial, no order still running. */
    public boolean isPurchased() {
        return !sample && !isTrial() && !item.purchasePending;
    }

    public boolean hasSmartContent() {
        return item.hasLayoutData();
    }

    public Date getIssueDate() {
        return item.getIssueDate();
    }

    public String getCacheKey() {
        return item.getCacheKey();
    }

    public long getFileSize() {
        return item.fileSize;
    }

    /** The display image drawn over the "new" ribbon, as MyLibraryItem.downloadAdvertisements saves it. */
    public File getCachedCoverFile() {
        return new File(item.getBaseDir(false), "advertisement_unread_bag");
    }

    /** The display image drawn in the cell's footer. */
    public File getFooterImageFile() {
        return new File(item.getBaseDir(false), "advertisement_bag");
    }

    /** The display image drawn over the sample ribbon: the newsstand's own one on its shelf. */
    public File getRibbonImageFile(boolean newsstand) {
        return new File(item.getBaseDir(false), newsstand ? "advertisement_newstand_advice_bag" : "advertisement_advice_bag");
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
