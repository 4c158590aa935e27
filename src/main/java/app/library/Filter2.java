package app.library;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A book in My Library. Its content is one file, fetched from contentUrls under the licence it was
 * got with; the item counts as fully loaded once that file is there.
 */
public class Filter2 extends MyLibraryItem {
    public final Book book;
    public License license;
    /**
     * True when only the sample of the book was got.
     */
    public boolean isSample;
    /**
     * Where the content is downloaded from; set from the licence's "publication" link.
     */
    public final List<String> contentUrls = new ArrayList<>();
    /**
     * Set when the content changed, so the next licence update refreshes the articles.
     */
    public boolean needsRefresh;
    /**
     * Until when the book may be opened offline; null when no offline window was given.
     */
    public Date offlineExpiry;
    /**
     * Set when the last licence renewal failed; saved with the item.
     */
    public boolean renewFailed;
    /**
     * What the book's download buttons do with the item.
     */
    public final Actions actions = new Actions();

    public Filter2(Book book, License license) {
        this.book = book;
        this.license = license;
        publicationType = CatalogItem.PublicationType.Book;
        title = book.title;
        // A book's items are found, stored and kept in a folder under its id.
        issueCode = book.id;
        // The content file is the only part a book has.
        flagMask = FLAG_FULLY_LOADED;
    }

    public void applyLicense(License license) {
        this.license = license;
    }

    /**
     * The state flags that are stored for the download.
     */
    public int downloadState() {
        return getStateFlags();
    }

    /**
     * An item counts as opened once it has a read date.
     */
    public void setOpened(boolean opened) {
        if (opened) {
            if (lastReadDate == null) {
                lastReadDate = new Date();
            }
        } else {
            lastReadDate = null;
        }
    }

    public boolean isDownloading() {
        return isInProgress();
    }

    @Override
    public String getCid() {
        return book.id;
    }

    @Override
    public String getTitle() {
        return book.title;
    }

    @Override
    public String getPreviewUrl() {
        return book.getPreviewUrl();
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    /**
     * Hands the book's download requests on to the item's download controller.
     */
    public final class Actions {
        /**
         * A paused book starts again only when force is true.
         */
        public void download(boolean force) {
            downloadController.start(force);
        }

        public void cancel() {
            cancelDownloadTasks();
        }

        /**
         * A disabled book keeps what it has loaded and does not download until enabled again.
         */
        public void setEnabled(boolean enabled) {
            if (enabled) {
                resumeDownload(false);
            } else {
                pauseDownload();
            }
        }
    }
}
