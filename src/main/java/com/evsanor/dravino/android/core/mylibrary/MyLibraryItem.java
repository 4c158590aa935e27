/*
 * Holds one issue of the reader's library: its catalog and service metadata, per-issue
 * permissions, reading position and download state. Download progress lives as bits in the atomic
 * stateFlags, one per part such as thumbnail, pages, small pages, layout, zooms or PDF. The
 * download controller and its workers set bits, updateDownloadFlags turns a complete set into
 * FLAG_FULLY_LOADED, and StateStore persists the value. Each part is a file under getBaseDir; the
 * validity methods test those files against the bits, and removeInvalidFiles clears bits whose
 * files fail. Other methods load the article document, fetch article stats and delete the issue
 * with its files and records.
 */
package com.evsanor.dravino.android.core.mylibrary;

import ads.FileDownloader;
import ads.NewsstandInfo;

import app.article.model.Article;
import app.article.model.DocumentEvent;
import app.article.model.IssueInfo;
import app.common.ImageUrlBuilder;
import app.common.NetworkUtils;
import app.common.SmartSettings;
import app.common.StorageHelper;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.expunge.ExpungeRecords;
import app.image.SizeSnapper;
import app.library.download.DownloadController;
import app.library.download.PageProgressSaveTask;
import app.library.download.ServiceDownloadController;
import app.publication.tasks.ServiceHolder;
import app.rx.EventBus;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import partial.PageRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;

import ep.odyssey.PdfDocument;

import events.DownloadStartedEvent;

import files.FileStamp;
import files.FileUtils;

import library.pages.PageTable;

import logging.Logger2;

import app.db.MyLibraryStatsDbAdapter;
import app.state.StateStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public class MyLibraryItem implements Cloneable, SmartSettings {
    /**
     * Bits of stateFlags; an item's state is their OR, so several parts can be marked at once.
     */
    public static final int FLAG_FULLY_LOADED = 1;
    public static final int FLAG_IN_PROGRESS = 2;
    public static final int FLAG_LAYOUT_READY = 8;
    public static final int FLAG_PAGES_READY = 0x0010;
    public static final int FLAG_ZOOMS_READY = 0x0020;
    public static final int FLAG_SMALL_PAGES_READY = 0x0800;
    public static final int FLAG_THUMBS_READY = 0x0004;
    public static final int FLAG_PDF_READY = 0x0080;
    public static final int FLAG_CONTENT_READY = 0x0100;
    public static final int FLAG_REMOVED = 0x1000;
    public static final int FLAG_ESSENTIAL_INFO = 0x0040;

    /**
     * One year of 365 days in milliseconds: 365*24*60*60*1000 = 31,536,000,000, which is past int
     * range, so the first factor is a long.
     */
    private static final long NEW_RELEASE_DELTA_MS = 365L * 24 * 60 * 60 * 1000;

    public String publicationName;
    public String title;
    public String displayTitle;
    public String sortTitle;
    public String rawTitle;
    public String remoteId;
    public int version;
    public boolean isReady;
    public boolean isCached;
    public long fileSize;
    public List<PageRange> articles = new ArrayList<>();
    public String cacheKey;
    public CatalogItem.PublicationType publicationType;
    public int pageCount;
    public String serviceName;
    public boolean isPinned;
    public boolean isFavorite;
    public boolean isArchived;
    public long downloadSize;
    public NewsstandInfo advertisement;
    public DocumentEvent document;
    public long downloadedBytes;
    public int downloadAttempts;

    public boolean likesDisabled;
    public boolean commentsDisabled;
    public long issueId;
    public Date startTime;

    public boolean isSubscribed;
    public Date lastReadDate;

    public String issueCode;
    public Date issueDate;
    public String issueSlug;

    public String coverUrl;
    public boolean isActive;
    public boolean isFlagged;
    public boolean isQueued;
    public String extraInfo;
    public boolean hidden;
    /**
     * Item flags that app.library.download's ItemA0/W/X/Y/ZFlagListener set from an element's "1";
     * no element of get-my-library is bound to those listeners and nothing reads the flags.
     */
    public boolean flagA0, flagW, flagX, flagY, flagZ;
    /**
     * Kept by cleanup; stored in my_library_items.prevent_cleanup.
     */
    public boolean preventCleanup;
    /**
     * Cid of the publication this issue belongs to; null or the own cid for a parent.
     */
    public String parentCid;
    public boolean isRegion;
    public boolean isExcluded;
    /** Readers that hold this issue open; NewspaperView counts them up and down. */
    public int openCount;
    public String password;

    public final List<String> pageIds = new ArrayList<String>();
    public int pageWidth;
    public int pageHeight;
    /**
     * Percent loaded, 0 to 100; atomic so different threads can read and write it without locks.
     */
    public final AtomicInteger downloadProgress = new AtomicInteger();
    public boolean downloading;
    public boolean isLoading;
    public boolean isLive;
    /**
     * Set by setProgressListener; setDownloadProgress tells it each changed value.
     */
    public ProgressListener progressListener;
    public File cacheDir;
    /**
     * Stamps of archives that isZipValid has already opened, keyed by lower-cased absolute path; a
     * hit skips reopening the zip.
     */
    public final Hashtable<String, FileStamp> fileCache = new Hashtable<String, FileStamp>();
    public int formatVersion = 2;
    public boolean isStale;
    public int radioMode;
    /**
     * A set of the FLAG_ bits. addStateFlags ORs bits in with compare-and-set, while other methods
     * overwrite the whole value with set().
     */
    public AtomicInteger stateFlags = new AtomicInteger();
    public String expungeVersion = "";
    public String schedule;
    public boolean enableSmart;
    public boolean isPaused;
    /**
     * Set for an item to download even when Wi-Fi-only download holds the background sync back.
     */
    public boolean forceDownload;
    /**
     * Told of each state change of the item (the background sync run that is downloading it; set
     * by DQSyncWorker).
     */
    public StateListener downloadActions;
    public boolean isFresh;
    public boolean isVisible;
    public boolean isExtracted;
    public boolean isCompressed;
    public boolean isVerified;
    public boolean isReadOnly;
    public int lastState = -1;
    /**
     * Built in the constructor around this item; downloads start and stop through it.
     */
    public DownloadController downloadController;
    public Integer cachedPageCount = null;
    public int flagMask;
    public boolean isNewItem;
    public int currentPageNumber;
    public int scrollPosition;
    public boolean isPreviewed;
    public boolean isCustom;
    public boolean isSynced;
    public IssueInfo cachedInfo;
    public boolean pendingStartEvent;
    public boolean isSelected;
    /**
     * Set once the reader agreed to download this item over any network, whatever the Wi-Fi-only
     * setting says.
     */
    public boolean allowAnyNetwork;
    /**
     * From the issue's download description: its Certificate, and DocumentInfo/IsRightToLeft.
     */
    public String certificate;
    public boolean rightToLeft;
    /**
     * Set for kinds of items that the main screen opens instead of the page reader.
     */
    public boolean openInMainActivity;
    /**
     * Actions the publisher turned off for this issue; all stay on unless the issue says so.
     */
    public boolean copyingDisabled;
    public boolean bookmarksDisabled;
    public boolean translationDisabled;
    public boolean listeningSupported;
    public boolean facebookSharingDisabled;
    public boolean twitterSharingDisabled;
    public boolean emailSharingDisabled;
    public boolean instapaperSharingDisabled;
    public boolean evernoteSharingDisabled;
    public boolean onenoteSharingDisabled;
    public boolean linksDisabled;
    /**
     * Set for issues the reader lays out with the native smart-flow view, never the HTML one.
     */
    public boolean forceNative;
    /**
     * Whether screenshots are blocked while the issue is open (non-zero locks); null leaves it to
     * the configured list of cids.
     */
    public Integer screenLock;
    /**
     * The server's TTS-enable answer, stored as screenLock is (0 when the server allows it); null
     * until the server answered.
     */
    public Integer ttsEnabled;
    /**
     * The activation reply's ExpirationDate text, as the reply gave it.
     */
    public String textValue;
    /**
     * The issue's country, as a queued issue's file gives it.
     */
    public String country;
    /**
     * End of the reader's access to this issue, from its activation; null for no end.
     */
    public Date expirationDate;
    /**
     * Set for issues whose files come from the device, not from a service; they are never preloaded.
     */
    public boolean isLocal;
    /**
     * Kind of entry, set by the subclasses (0 for a plain issue).
     */
    public int itemType;
    /**
     * The page count the service lists for the issue.
     */
    public int listedPageCount;
    /**
     * The issue's language, loaded on first use by loadLanguage.
     */
    public String language;
    /**
     * An order or purchase of this issue, and the library refresh that follows, still running.
     */
    public boolean purchasePending;
    public boolean orderPending;
    public boolean syncing;
    public boolean refreshing;
    /**
     * Whether the download notifier shows the issue-ready notification for this item; both are
     * cleared once it is shown.
     */
    public boolean notifyReady;
    public boolean notifyOpened;
    /**
     * Colour drawn behind the pages (0 for none).
     */
    public int backgroundColor;
    /**
     * Set when the issue may not be downloaded over a cellular network.
     */
    public boolean cellularDisabled;
    /**
     * Set when the issue's files can't be used; the library skips it.
     */
    public boolean broken;
    /**
     * Set for an item made up for an issue the library doesn't hold yet.
     */
    public boolean dirty;
    /**
     * Whether the reader may open every article of the issue.
     */
    public boolean hasAccess;
    /**
     * When the issue's download description was last fetched from the server.
     */
    public Date syncDate;
    /**
     * From the service's library list (IssueRequestFactory.execute): an issue the service only
     * advises buying, and the issue's flags and texts as the list gives them.
     */
    public boolean purchaseAdvise;
    public boolean isRead;
    public boolean isLocked;
    public boolean unlocked;
    public boolean autoSync;
    public boolean completed;
    public boolean downloaded;
    public boolean pelriDor;
    public String number;
    public String reference;
    public String description;
    public String serviceDescription;
    public int priority;

    /**
     * Defaults for a new item. Reading starts at page 1, radioMode -1 keeps isRadioSupported false
     * until a mode of 1 is set, and pendingStartEvent lets setDownloadingState post
     * DownloadStartedEvent once.
     */
    public MyLibraryItem() {
        currentPageNumber = 1;
        scrollPosition = 0;
        downloadController = new ServiceDownloadController(this);
        radioMode = -1;
        // parts that must be present before the issue counts as fully loaded
        flagMask = 0xa5c;
        // The mask needs the PDF bit where PDF rendering is supported and the zooms bit otherwise,
        // so only one of the two kinds of page image is required.
        flagMask = PdfDocument.isPDFSupported() ? flagMask | FLAG_PDF_READY : flagMask | FLAG_ZOOMS_READY;
        isNewItem = true;
        pendingStartEvent = true;
    }

    @Override
    public String getCid() {
        // Read from the lazily built issue info, as the issue date and catalog id are.
        return getIssueInfo().getYear();
    }

    @Override
    public Date getIssueDate() {
        return getIssueInfo().getDate();
    }

    @Override
    public int getIssueVersion() {
        // The two characters at positions 18 and 19 of the issue code, parsed as a number: "07"
        // there gives 7. A code shorter than 20 characters, or one with non-digits there, throws.
        return Integer.parseInt(issueCode.substring(18, 20));
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    public IssueInfo getIssueInfo() {
        // Built once and then reused, so later changes to issueCode, title, displayTitle or
        // version are not seen until cachedInfo is set back to null.
        if (cachedInfo == null) {
            IssueInfo info = new IssueInfo(issueCode, title);
            info.language = displayTitle;
            info.version = version;
            cachedInfo = info;
        }
        return cachedInfo;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCatalogId() {
        return getIssueInfo().getDateString();
    }

    public String getLocalizedName(String date, Locale locale) {
        return getIssueInfo().formatDate(date, locale);
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public File getLayoutDir() {
        return new File(getBaseDir(true), "layout");
    }

    public Long getFileSize() {
        return fileSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public File getPagesDir() {
        return new File(getBaseDir(true), "pages");
    }

    public File getPdfFile() {
        return new File(getBaseDir(true), "pdf");
    }

    public int getDownloadProgress() {
        // A fully loaded item reports 100, whatever the counter holds.
        return isFullyLoaded() ? 100 : downloadProgress.get();
    }

    public File getCacheDir() {
        // A "cache" subdir of the chosen storage dir is used if it exists or can be made;
        // otherwise a StorageHelper dir named after the issue code.
        if (this.cacheDir != null) {
            File dir = new File(cacheDir, "cache");
            if (dir.exists() || dir.mkdirs()) {
                return dir;
            }
        }
        return StorageHelper.getNamedCacheDir("issue/" + getIssueCode());
    }

    public File getSmallPagesDir() {
        return new File(getBaseDir(true), "small_pages");
    }

    public int getStateFlags() {
        return stateFlags.get();
    }

    /**
     * Sets the given bits at once (compare-and-set): the parts of a download end on several
     * threads, and a bit set by one between another's read and write would be lost.
     */
    public void addStateFlags(int flags) {
        int current;
        do {
            current = stateFlags.get();
        } while (!stateFlags.compareAndSet(current, current | flags));
    }

    public File getThumbnailDir() {
        return new File(getBaseDir(true), "thumbnail");
    }

    public String getThumbnailUrl(int thumbnailSize) {
        // The URL is built from the service's base URL and the issue's ids, with the size snapped
        // to a supported thumbnail size. The base URL is fetched by a blocking call, and an
        // unknown service gives a null base URL.
        return new ImageUrlBuilder().buildUrl(new ImageUrlBuilder.UrlRequest() {
            @Override
            public String getBaseUrl() {
                final Service service = AppComponent2.current()
                        .getDbManager().getService(serviceName);
                if (service != null) {
                    return (String) ServiceHolder.getBaseUrl(service).blockingGet();
                }
                return null;
            }

            @Override
            public ImageUrlBuilder.UrlParameters getParameters() {
                return new ImageUrlBuilder.UrlParameters(getCid(), 1, null, getCatalogId(),
                        getIssueVersion(), expungeVersion, SizeSnapper.snapToThumbnailSize(thumbnailSize), null, null);
            }
        });
    }

    public File getWhiteMastheadDir() {
        return new File(getBaseDir(true), "white-masthead");
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public File getZoomsDir() {
        return new File(getBaseDir(true), "zooms");
    }

    public boolean hasLayoutData() {
        return (getStateFlags() & FLAG_LAYOUT_READY) != 0;
    }

    public boolean hasPdfContent() {
        return (getStateFlags() & FLAG_PDF_READY) != 0;
    }

    public boolean hasThumbnails() {
        return (getStateFlags() & FLAG_THUMBS_READY) != 0;
    }

    public boolean supportsPdf() {
        return PdfDocument.isPDFSupported() || (getStateFlags() & FLAG_ZOOMS_READY) != 0;
    }

    public boolean isComplete() {
        // The page-image test is the PDF file when the PDF bit is set and PDF is supported, and
        // the zooms archive otherwise. For example, with PDF supported and the PDF bit set,
        // isPdfValid needs the pdf file to exist. The other tests pass for any part whose ready
        // bit is unset.
        return ((hasPdfContent() && PdfDocument.isPDFSupported()) ? isPdfValid() : isZoomsValid()) &&
                getBaseDir(false) != null &&
                isThumbnailValid() &&
                isPagesValid() &&
                isLayoutValid() &&
                isSmallPagesValid();
    }

    public boolean isRemoved() {
        return (getStateFlags() & FLAG_REMOVED) != 0;
    }

    public boolean isLayoutValid() {
        // A part not marked ready has nothing to test and counts as valid. A marked part needs a
        // base dir and an archive that isZipValid can open.
        if (!hasLayoutData())
            return true;
        if (getBaseDir(false) == null)
            return false;
        File dir = getLayoutDir();
        return !dir.exists() || !isZipValid(dir) ? false : true;
    }

    public boolean isInProgress() {
        return (getStateFlags() & FLAG_IN_PROGRESS) != 0;
    }

    public boolean isPagesValid() {
        // Same rule as isLayoutValid, applied to the pages archive.
        if ((getStateFlags() & FLAG_PAGES_READY) == 0)
            return true;
        if (getBaseDir(false) == null)
            return false;
        File dir = getPagesDir();
        return !dir.exists() || !isZipValid(dir) ? false : true;
    }

    public boolean isNewRelease() {
        if (startTime == null)
            return false;
        if (issueDate == null)
            return false;
        // True when the issue date is less than one year after startTime, which
        // setDownloadProgress stamps when the item first becomes fully loaded. An issue dated
        // before startTime gives a negative difference, so it also counts.
        return (issueDate.getTime() - startTime.getTime() < NEW_RELEASE_DELTA_MS);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isOpened() {
        if (hidden) { // hidden items are always opened
            return true;
        }
        return lastReadDate != null;
    }

    public boolean isPdfValid() {
        if (!hasPdfContent())
            return false;
        if (getBaseDir(false) == null)
            return false;
        File pdf = this.getPdfFile();
        return pdf.exists();
    }

    public boolean isContentReady() {
        // A set FLAG_REMOVED also counts as content ready.
        return isRemoved() || ((getStateFlags() & FLAG_CONTENT_READY) != 0);
    }

    public boolean isSmallPagesValid() {
        // Same rule as isLayoutValid, applied to the small-pages archive.
        if ((getStateFlags() & FLAG_SMALL_PAGES_READY) == 0)
            return true;
        if (getBaseDir(false) == null)
            return false;
        File dir = getSmallPagesDir();
        return !dir.exists() || !isZipValid(dir) ? false : true;
    }

    public boolean isFullyLoaded() {
        // Custom items never count as fully loaded, whatever their bits say.
        return !isCustom && ((getStateFlags() & FLAG_FULLY_LOADED) != 0);
    }

    public boolean isRestricted() {
        return isActive;
    }

    /**
     * The cover as last decoded from getThumbnailDir(); null until something loads it.
     * LibraryItemDownloader reloads it once a new thumbnail file has been saved.
     */
    public volatile android.graphics.Bitmap thumbnail;

    /**
     * Decodes the thumbnail file again; a missing or undecodable file leaves null.
     */
    public android.graphics.Bitmap reloadThumbnail() {
        File file = getThumbnailDir();
        thumbnail = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return thumbnail;
    }

    public boolean isThumbnailValid() {
        if (!hasThumbnails())
            return true;
        if (getBaseDir(false) == null)
            return false;
        File dir = getThumbnailDir();
        // the thumbnail counts as valid only if it can be decoded
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height: enough to show the file
        // decodes, with less memory.
        options.inSampleSize = 4;
        return !dir.exists() || BitmapFactory.decodeFile(dir.getAbsolutePath(), options) == null ? false : true;
    }

    public File resolveIssueDir(File parent, boolean createDir) {
        // A dir named after the issue code directly under the parent is used if it holds at least
        // one non-empty regular file. Otherwise the path is parent/issues/<code>, created when
        // createDir is set. For example, parent/X1 holding only empty files falls through to
        // parent/issues/X1.
        File issueDir = new File(parent, getIssueCode());

        if (issueDir.exists()) {
            File[] files = issueDir.listFiles();
            if (files != null && files.length > 0) {
                boolean hasEnoughContent = false;
                for (File file : files) {
                    if (file.isFile() && file.length() > 0) {
                        hasEnoughContent = true;
                        break;
                    }
                }
                if (hasEnoughContent)
                    return issueDir;
            }
        }

        if (createDir) {
            issueDir = new File(parent, "/issues/" + getIssueCode());
            issueDir.mkdirs();
        } else {
            issueDir = new File(parent, "/issues/" + getIssueCode());
        }
        return issueDir;
    }

    public void deletePdfRanges() {
        File dir = getBaseDir(true);
        if (!dir.exists())
            return;
        // Only names starting with "pdf_" are removed, so the file named "pdf" is kept.
        File[] list = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String filename) {
                return filename.startsWith("pdf_");
            }
        });
        for (File file : list) {
            Logger2.log("MyLibraryItem", String.format("delete pdf range for issue: %s ; file name: %s ; deleted: %s",
                    getTitle(), file.getName(), file.delete()));

        }
    }

    public boolean isBrowsable(boolean allowPreview) {
        // True only while the item is not fully loaded and, if a preview is allowed, its content
        // is not ready. Not loaded with allowPreview=false gives true; allowPreview=true with
        // content ready gives false.
        return !isFullyLoaded() && (!allowPreview || !isContentReady());
    }

    public boolean isAvailableOffline() {
        // Fully loaded, or holding the essential-info bit; custom items never qualify.
        return !isCustom && (isFullyLoaded() || ((getStateFlags() & FLAG_ESSENTIAL_INFO) == FLAG_ESSENTIAL_INFO));
    }

    public boolean isZipValid(File zip) {
        String path = zip.getAbsolutePath().toLowerCase();
        // A missing or empty file fails and drops any stamp stored for it.
        if (!zip.exists() || zip.length() == 0) {
            fileCache.remove(path);
            return false;
        }

        FileStamp cache = fileCache.get(path);
        // The stamp counts only while length, modification time and path are unchanged; any change
        // sends the file through a full open.
        if (cache != null && (zip.exists() && zip.length() > 0 && zip.isFile() &&
                zip.length() == cache.length && zip.lastModified() == cache.lastModified
                && zip.getAbsolutePath().equalsIgnoreCase(cache.path))) {
            return true;
        }

        fileCache.remove(path);
        try {
            // Opening and closing a ZipFile proves the archive can be read; any failure, including
            // an I/O error, gives false.
            new ZipFile(zip).close();
            fileCache.put(path, new FileStamp(zip));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean fetchArticleStats(int... indexes) {
        // Stats are fetched only with a network, a loaded document, a known service that isn't
        // offline, and at least one of comments and likes enabled; every other case returns false.
        if (!NetworkUtils.isNetworkConnected()) {
            return false;
        }
        boolean commentsDisabled = this.commentsDisabled;
        boolean likesDisabled = this.likesDisabled;
        boolean disabledStats = commentsDisabled && likesDisabled;
        if (document == null) {
            return false;
        }
        final Service service = AppComponent2.current().getDbManager().getService(serviceName);
        if (service != null && !service.offline && !disabledStats) {
            try {
                JsonElement element = (JsonElement) IssueRequestFactory.getArticleStatistics(service, getIssueCode(), indexes).blockingGet();
                // Only a JSON array reply returns true; any other reply, or any exception while
                // reading it, returns false.
                if (element != null && element.isJsonArray()) {
                    JsonArray issues = element.getAsJsonArray();
                    for (int i = 0; i < issues.size(); i++) {
                        JsonArray jsonArray = issues.get(i).getAsJsonObject().getAsJsonArray("Articles");
                        for (int j = 0; j < jsonArray.size(); j++) {
                            // The document is read again for each entry, and if it has become null
                            // the method stops with false.
                            if (document == null) {
                                return false;
                            }
                            JsonObject object = jsonArray.get(j).getAsJsonObject();
                            // Entries are matched to articles by RegionId, and entries with no
                            // matching article are skipped.
                            Article article = document
                                    .findArticle(object.getAsJsonPrimitive("RegionId").getAsString());
                            if (article != null) {
                                article.overrideTitle = object.getAsJsonPrimitive("ArticleId").getAsString();
                                // A disabled count is written as 0 instead of being left as it
                                // was; the same holds for likes and dislikes below.
                                if (!commentsDisabled) {
                                    article.rowCount = object.getAsJsonPrimitive("Comments").getAsInt();
                                } else {
                                    article.rowCount = 0;
                                }
                                if (!likesDisabled) {
                                    article.setViewSize(0, object.getAsJsonPrimitive("LikeIt").getAsInt(),
                                            object.getAsJsonPrimitive("HateIt").getAsInt());
                                } else {
                                    article.setViewSize(0, 0, 0);
                                }
                            }
                        }
                    }
                    return true;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isRadioSupported() {
        // Radio needs to be enabled in the configuration and not disabled by the access flags,
        // with smart mode on, radioMode 1, a positive version and no download attempts. On top of
        // that, either the books provider enables radio, or the service grants radio access and is
        // online.
        boolean supported = !AppComponent2.current().getAppConfiguration().accessFlags.radioDisabled &&
                AppComponent2.current().getAppConfiguration().smartConfig.radioEnabled &&
                enableSmart
                && radioMode == 1
                && version > 0
                && downloadAttempts == 0;

        final Service service = AppComponent2.current().getDbManager().getService(serviceName);
        return supported && (AppComponent2.current().getBooksProvider().isRadioEnabled() ||
                (
                        AppComponent2.current().getStorageManager().hasRadioAccess(service) &&
                                !service.offline
                )
        );
    }

    public boolean isZoomsValid() {
        if (!supportsPdf())
            return true;
        if (getBaseDir(false) == null)
            return false;
        File dir = getZoomsDir();
        return !dir.exists() || !isZipValid(dir) ? false : true;
    }

    public interface ProgressListener {
        void onProgress(int param1);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    public io.reactivex.Single<DocumentEvent> loadRegionsAsync(final boolean force) {
        Callable<DocumentEvent> callable = new Callable<DocumentEvent>() {

            @Override
            public DocumentEvent call() throws Exception {
                return loadArticleCollection(force);
            }
        };

        // Nothing runs until subscription; the load then runs on the computation scheduler.
        return new SingleFromCallable<DocumentEvent>(callable).subscribeOn(Schedulers.computation());
    }

    /**
     * The blocking form of loadRegionsAsync, for callers already off the main thread.
     */
    public DocumentEvent loadArticleCollection(boolean force) {
        // The display title is refreshed first, because issue info built after this call takes its
        // language from it.
        resolveDisplayTitle();
        if (document == null || force) {
            document = DocumentEvent.create(this);
            // A null document from create leaves pageCount at 0.
            pageCount = document != null ? document.getPages().size() : 0;
        }
        return document;
    }

    public void loadLanguage() {
        // the issue info's, else the catalog's (resolveDisplayTitle; the info may be built before it)
        language = getIssueInfo().language != null ? getIssueInfo().language : displayTitle;
    }

    /**
     * The pages archive, where the page images are read from.
     */
    public app.image.ImageSource getImageSource() {
        return new app.image.ImageSource(getPagesDir());
    }

    public void clearFiles() {
        File cacheDir = getBaseDir(false);
        if (cacheDir != null && cacheDir.exists())
            FileUtils.deleteRecursively(cacheDir);
    }

    public void removeInvalidFiles() {

        // Each part that fails its test loses its file, its ready bit and the fully-loaded bit, so
        // the next download fetches it again.
        if (!isThumbnailValid()) {
            File dir = getThumbnailDir();
            if (dir.exists())
                dir.delete();
            stateFlags.set(getStateFlags() & ~FLAG_THUMBS_READY & ~FLAG_FULLY_LOADED);
        }

        if (!isPagesValid()) {
            File dir = getPagesDir();
            if (dir.exists())
                dir.delete();
            stateFlags.set(getStateFlags() & ~FLAG_PAGES_READY & ~FLAG_FULLY_LOADED);
        }

        if (!isSmallPagesValid()) {
            File dir = getSmallPagesDir();
            if (dir.exists())
                dir.delete();
            stateFlags.set(getStateFlags() & ~FLAG_SMALL_PAGES_READY & ~FLAG_FULLY_LOADED);
        }

        if (!isLayoutValid()) {
            File dir = getLayoutDir();
            if (dir.exists())
                dir.delete();
            stateFlags.set(getStateFlags() & ~FLAG_LAYOUT_READY & ~FLAG_FULLY_LOADED);
        }

        // Where PDF is not supported the zooms archive is tested; otherwise the PDF file.
        if (!PdfDocument.isPDFSupported()) {
            if (!isZoomsValid()) {
                File dir = getZoomsDir();
                if (dir.exists())
                    dir.delete();
                stateFlags.set(getStateFlags() & ~FLAG_ZOOMS_READY & ~FLAG_FULLY_LOADED);
            }
        } else if (!isPdfValid()) {
            File pdf = this.getPdfFile();
            if (pdf.exists())
                pdf.delete();
            stateFlags.set(getStateFlags() & ~FLAG_PDF_READY & ~FLAG_FULLY_LOADED);
        }

        // The fully-loaded bit is recomputed from what is left and saved, and progress restarts at
        // 0.
        updateDownloadFlags();
        downloadProgress.set(0);
    }

    public void startDownload() {
        setDownloadingState(true);
    }

    public void delete() {
        // A running download is stopped before the item is removed.
        if (isInProgress()) {
            cancelDownloadTasks();
        }
        AppComponent2.current().getMyLibrary().remove(this);
        StateStore.delete(this);
        final MyLibraryItem item = this;
        // Database rows and files are removed on a background task, after the item has already
        // left the library and the state store.
        TaskExecutor.instance.submit(new TaskExecutor.CancellableTask("MyLibraryItem delete") {

            @Override
            public void run() {
                PageTable.deletePagesForItem(item);
                ExpungeRecords.deleteByLibraryItemId(item);
                MyLibraryStatsDbAdapter.deleteByIssueCode(issueCode);
                clearFiles();
                // The issue's cache dir is removed as well as the base dir.
                FileUtils.deleteRecursively(getCacheDir());
                AppComponent2.current().getRadioManager().deleteItem(item);
            }
        });
    }

    public void setDownloadingState(boolean isDownloading) {
        DownloadController controller = downloadController;
        // Starting sets both FLAG_REMOVED and FLAG_CONTENT_READY; stopping keeps
        // FLAG_CONTENT_READY and clears FLAG_REMOVED.
        if (isDownloading) {
            MyLibraryItem item = controller.item;
            item.stateFlags.set(item.getStateFlags() | FLAG_REMOVED | FLAG_CONTENT_READY);
        } else {
            MyLibraryItem item = controller.item;
            item.stateFlags.set((item.getStateFlags() | FLAG_CONTENT_READY) & ~FLAG_REMOVED);
        }
        if (isDownloading) {
            MyLibraryItem item = controller.item;
            // the start event is posted only once per item
            if (item.pendingStartEvent) {
                EventBus.instance.post(new DownloadStartedEvent(item));
                controller.item.pendingStartEvent = false;
            }
        }
        MyLibraryItem item = controller.item;
        // The new flags are persisted, and then the controller is stopped in both cases.
        StateStore.saveState(item.issueId, item.getStateFlags());
        controller.stop();
    }

    public void updateState(boolean showDownloadIssue) {
        // The flag's name says what it asks for: DownloadNotifier posts the issue-ready
        // notification only while notifyReady is set (judgement: nothing else sets it).
        if (showDownloadIssue) {
            notifyReady = true;
        }
        // The controller is started whether or not the notification was asked for; the argument is
        // passed on to it.
        downloadController.start(showDownloadIssue);
    }

    public MyLibraryItem setProgressListener(ProgressListener listener) {

        progressListener = listener;
        return this;
    }

    public void clearProgressListener() {

        progressListener = null;
    }

    public void downloadAdvertisements() {
        FileDownloader fileDownloader = FileDownloader.instance;
        // An issue code in pendingUrls marks a run in progress, so a second call for the same
        // issue returns at once. The finally block frees the code even when a download throws.
        if (fileDownloader.pendingUrls.contains(getIssueCode())) {
            return;
        }
        fileDownloader.pendingUrls.add(getIssueCode());
        try {
        if (advertisement != null) {
            if (!TextUtils.isEmpty(advertisement.url)) {
                // Each non-empty URL is saved to its own fixed file name in the base dir.
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_bag"), advertisement.url, false);
            }

            if (!TextUtils.isEmpty(advertisement.adviseUrl)) {
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_advice_bag"), advertisement.adviseUrl, false);
            }

            if (!TextUtils.isEmpty(advertisement.unreadUrl)) {
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_unread_bag"), advertisement.unreadUrl, false);
            }

            if (!TextUtils.isEmpty(advertisement.newstandUrl)) {
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_bag"), advertisement.newstandUrl, false);
            }

            if (!TextUtils.isEmpty(advertisement.newstandAdviceUrl)) {
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_advice_bag"), advertisement.newstandAdviceUrl, false);
            }

            if (!TextUtils.isEmpty(advertisement.newstandUnreadUrl)) {
                fileDownloader.downloadFile(new File(getBaseDir(true), "advertisement_newstand_unread_bag"), advertisement.newstandUnreadUrl, false);
            }
            System.out.println(":::::::::: advertisement display is downloaded for " + getTitle());
        }
        } finally {
            fileDownloader.pendingUrls.remove(getIssueCode());
        }
    }

    public File getSubDir(String dirName) {
        // Created under getCacheDir on every call, so callers always get an existing dir.
        File dir = new File(getCacheDir(), dirName);
        dir.mkdirs();
        return dir;
    }

    public final File getPageImageFile(String dirName, boolean hq,
                                    int pageIndex, int maxImageSize, int thumbnailSize) {
        // The name joins a leading dot, the issue code, an optional _hq, the page index and the
        // two sizes: code X1 with hq, page 3, 1024 and 200 gives .X1_hq_pt_3_w1024_h200.jpg.
        String fileName = ".";
        fileName = fileName + getIssueCode();
        if (hq) {
            fileName = fileName + "_hq";
        }
        fileName = fileName + "_pt_" + pageIndex;
        fileName = fileName + "_w" + maxImageSize;
        fileName = fileName + "_h" + thumbnailSize;
        fileName = fileName + ".jpg";
        return new File(getSubDir(dirName), fileName);
    }

    public void chooseCacheDir() {
        // cacheDir is cleared first, so any early return leaves the item on the app data dir.
        cacheDir = null;
        File sdCacheDir = AppComponent2.current().getBooksProvider().selectedDir;
        if (sdCacheDir == null) {
            return;
        }
        sdCacheDir.mkdirs();
        // At least 100 MB (104,857,600 bytes) must be free on the selected storage.
        if (StorageHelper.getStorageSpace(false, sdCacheDir) < 100 * 1024 * 1024) {
            return;
        }

        File issueDir = resolveIssueDir(sdCacheDir, true);
        // The issue dir is used only if it is readable and writable.
        if (issueDir.exists() && issueDir.canRead() &&
                issueDir.canWrite()) {
            cacheDir = issueDir;
        }
    }

    public void finishDownload(boolean causeNextTask) {
        DownloadController controller = downloadController;
        MyLibraryItem item = controller.item;
        // Both FLAG_REMOVED and FLAG_CONTENT_READY are cleared, the flags persisted, and the
        // controller started with true.
        item.stateFlags.set((item.getStateFlags() & ~FLAG_REMOVED) & ~FLAG_CONTENT_READY);
        MyLibraryItem target = controller.item;
        StateStore.saveState(target.issueId, target.getStateFlags());
        controller.start(true);
    }

    public void stopDownload() {
        finishDownload(true);
    }

    /**
     * The first open of the issue: the read time is stored, and the open screens are told.
     */
    public void markOpened() {
        lastReadDate = new Date();
        StateStore.save(this);
        StateStore.notifyChanged(this);
    }

    /**
     * Forgets every loaded part, so the next download starts from nothing.
     */
    public void resetState() {
        stateFlags.set(0);
        downloadProgress.set(0);
        StateStore.saveState(issueId, 0);
    }

    /**
     * False while the storage holding the issue's files can't be read (e.g. a removed card).
     */
    public boolean isAvailable() {
        File dir = getBaseDir(false);
        return dir != null && dir.exists() && dir.canRead();
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    /**
     * Whether a tap (e.g. on the widget) can open the item now: the main screen opens its own
     * kinds, the reader needs the issue downloaded or on its way.
     */
    public boolean canOpen() {
        return openInMainActivity || isFullyLoaded() || isInProgress();
    }

    public boolean isDownloadPaused() {
        return isPaused;
    }

    /**
     * A paused item keeps what it has loaded; the download service stops it until it is resumed.
     */
    public void pauseDownload() {
        isPaused = true;
        cancelDownloadTasks();
    }

    public void resumeDownload(boolean showDownloadIssue) {
        isPaused = false;
        updateState(showDownloadIssue);
    }

    public boolean shouldStopDownload() {
        return isPaused;
    }

    /**
     * A partly loaded item resumes without asking only where its download is allowed on the
     * current network.
     */
    public boolean canResume() {
        return !isFullyLoaded() && !isRemoved()
                && (allowAnyNetwork || NetworkUtils.isWifiConnected() || NetworkUtils.isCellularDownloadAllowed());
    }

    public void cancelDownloadTasks() {
        downloadController.stop();
    }

    public void setCurrentPageNumber(int pageNumber) {
        this.currentPageNumber = pageNumber;
        // The page number is stored on a background task, so callers don't wait for the write.
        TaskExecutor.instance.submit(new PageProgressSaveTask(
                this, "MyLibraryItem setCurrentPageNumber", pageNumber));
    }

    public File getBaseDir(boolean createIfNecessary) {
        // A chosen cacheDir wins and is created on demand; otherwise the issue dir is resolved
        // under the app data dir.
        if (cacheDir != null) {
            if (createIfNecessary) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        }
        return resolveIssueDir(StorageHelper.getDataDir(createIfNecessary),
                createIfNecessary);
    }

    public File getThumbnailFile(boolean hq,
                                 int pageIndex, int maxImageSize, int thumbnailSize) {
        return getPageImageFile("thumbnail", hq, pageIndex, maxImageSize, thumbnailSize);
    }

    public void setDownloadProgress(int progress, boolean force) {
        // Once the item is fully loaded, any value given is replaced by 100.
        if (isFullyLoaded()) { // check 100%
            progress = 100;
        }
        // The listener hears only a changed value, or any value when force is set.
        if (progress != downloadProgress.get() || force) {
            downloadProgress.set(progress);
            if (progressListener != null) {
                progressListener.onProgress(downloadProgress.get());
            }
        }
        // The first time the item is seen fully loaded, startTime is stamped and stored; later
        // calls leave it alone.
        if (isFullyLoaded() && startTime == null) {
            startTime = new Date();
            StateStore.updateStartTime(this);
        }
    }

    public int getOrdinal() {
        return pageHeight;
    }

    public void setFlagged(boolean flag) {
        // Stored and announced only when the value changes; isOpened treats hidden items as
        // opened.
        if (flag != hidden) {
            hidden = flag;
            StateStore.updateHidden(this);
            EventBus.instance.subject.onNext(new LibraryManager.ItemChangedEvent());
        }
    }

    @Override
    public String toString() {
        return String.format("%s (%s)", getTitle(), getIssueCode());
    }

    public void resolveDisplayTitle() {
        String displayTitle = publicationName;
        CatalogItem item = AppComponent2.current().getNewspaperProvider().getCatalogItem(getCid());

        // A non-empty languageCode on the catalog item wins over the publication name.
        if (item != null && !TextUtils.isEmpty(item.languageCode)) {
            displayTitle = item.languageCode;
        }
        this.displayTitle = displayTitle;
    }

    public File getColorMastheadDir() {
        return new File(getBaseDir(true), "color-masthead");
    }

    public File getIndexDir() {
        return new File(getBaseDir(true), "index");
    }

    public void updateDownloadFlags() {
        // The item is fully loaded when every mask bit is set, or when smart mode is off and the
        // masked state equals flagMask with the 0x208 bits toggled, or when it is custom and its
        // thumbnails are ready.
        if ((getStateFlags() & flagMask) == flagMask
                || ((getStateFlags() & flagMask) == (flagMask ^ 0x208)
                && !this.enableSmart) ||
                ((getStateFlags() & FLAG_THUMBS_READY) == FLAG_THUMBS_READY && isCustom)) {
            addStateFlags(FLAG_FULLY_LOADED);
        }
        // The stored value leaves out FLAG_IN_PROGRESS, while the in-memory flags keep it.
        StateStore.saveState(issueId, getStateFlags() & ~FLAG_IN_PROGRESS);
        StateListener listener = downloadActions;
        if (listener != null) {
            // The listener, if any, receives the full in-memory flags.
            listener.onStateChanged(getStateFlags());
        }
    }

}
