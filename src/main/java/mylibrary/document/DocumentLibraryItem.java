/*
 * Library item backed by a Document, kept as JSON in remoteId so that either constructor leaves it
 * in the same form. Catalog getters derive from the document: its id gives the cid, the issue code
 * and a numeric download key, the first non-empty format gives the page count, and the thumbnail
 * gives the width, the ordinal and the image URL. Download state lives in stateFlags bits, which
 * are persisted through StateStore under issueId after each change. The download manager is
 * started by issueId but stopped by getFileSize().
 */
package mylibrary.document;

import android.text.TextUtils;

import app.article.model.DocumentEvent;
import app.article.model.IssueInfo;
import app.callback.TaskCallable;
import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.rx.EventBus;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.publications.model.Document;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import download.LibraryItemRef;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import services.ServiceConfig;

import app.state.StateStore;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class DocumentLibraryItem extends MyLibraryItem {
    public Document document;
    /**
     * Built on the first getIssueInfo() call by ServiceInitializer and reused afterwards; Kotlin's
     * default lazy is synchronized.
     */
    public final Lazy service = LazyKt.lazy(new ServiceInitializer(this));
    /**
     * The document's pages, loaded on the first request and kept for later ones.
     */
    public DocumentPageList documentPages;


    /**
     * Parses the JSON into document and keeps the raw string as remoteId. If parsing throws
     * IOException, document stays null and every getter that calls getDocument() will fail.
     */
    public DocumentLibraryItem(String jsonDocument) {
        publicationType = CatalogItem.PublicationType.Document;

        remoteId = jsonDocument;
        itemType = 132;
        try {
            Moshi moshi = new Moshi.Builder().build();
            JsonAdapter<Document> adapter = moshi.adapter(Document.class);
            document = adapter.fromJson(jsonDocument);
        } catch (IOException e) {
            e.printStackTrace();
        }
        formatVersion = 0;
    }

    public DocumentLibraryItem(Document document) {
        publicationType = CatalogItem.PublicationType.Document;
        this.document = document;
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<Document> adapter = moshi.adapter(Document.class);
        remoteId = adapter.toJson(document);
        itemType = 132;
        formatVersion = 0;
    }


    @Override
    public IssueInfo getIssueInfo() {
        return (IssueInfo) service.getValue();
    }

    @Override
    public void startDownload() {
        setDownloadingState(true);
    }

    @Override
    public void stopDownload() {
        finishDownload(true);
    }

    @Override
    public void cancelDownloadTasks() {
        if (!isInProgress()) {
            return;
        }
        progressListener = null;
        // The download service finds the item to stop by its file-size key, as it queued it.
        AppComponent2.current().downloadManager.stopDownload(getFileSize());
        // Clears bit 2, the same bit updateState sets, and persists the new flags.
        stateFlags.set(getStateFlags() & ~2);
        StateStore.saveState(issueId, getStateFlags());
    }

    @Override
    public int getOrdinal() {
        int ordinal = 0;
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        if ((thumbnail != null) && (thumbnail.getHeight() != null)) {
            ordinal = thumbnail.getHeight();
        }
        return ordinal;
    }

    @Override
    public String getPublicationName() {
        return "";
    }

    @Override
    public String getServiceName() {
        return "";
    }

    @Override
    public String getCid() {
        return getDocument().getId().toString();
    }

    @Override
    public String getTitle() {
        return getDocument().getTitle();
    }

    @Override
    public String getIssueCode() {
        return "doc_id_" + getDocument().getId();
    }

    @Override
    public Long getFileSize() {
        // Joins the decimal id and owner id as text: id 42 with owner 7 gives 427, and a missing
        // owner counts as 0, so id 42 alone gives 420. Non-Integer ids use hashCode, which may be
        // negative (hash -5 with owner 3 gives -53). If the joined digits exceed the long range,
        // parseLong throws NumberFormatException.
        Object id = getDocument().getId();
        int idHash = 0;
        if (id instanceof Integer) {
            idHash = (Integer) id;
        } else {
            idHash = getDocument().getId().hashCode();
        }
        Integer ownerId = getDocument().getOwnerId();
        ownerId = ownerId == null ? 0 : ownerId;
        return Long.parseLong("" + idHash + ownerId);
    }

    @Override
    public int getPageCount() {

        // A pageCount of 0 means not yet computed, so a document with no pages is recounted on
        // each call.
        if (pageCount == 0) {
            Document.Format selectedFormat = null;
            List<Document.Format> formats = getDocument().getFormats();
            if (formats != null) {
                // First format whose page list is not known to be empty; one must exist
                boolean found = false;
                for (Document.Format format : formats) {
                    // A null format, or one with a null page list, is also chosen and gives a
                    // count of 0. Formats [empty, 3 pages] pick the second and yield 3, while an
                    // empty formats list throws.
                    if (format == null || format.getPages() == null || format.getPages().size() != 0) {
                        selectedFormat = format;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
            }
            pageCount = 0;
            if (selectedFormat != null) {
                List<Document.Format.Page> pages = selectedFormat.getPages();
                if (pages != null) {
                    pageCount = pages.size();
                }
            }
        }

        return pageCount;
    }

    @Override
    public String getCacheKey() {
        return "";
    }

    @Override
    public String getThumbnailUrl(int quality) {
        String url = null;
        ServiceConfig config = (ServiceConfig) ServiceConfig.observable().currentValue();
        // Without a content base the URL is null; without a thumbnail it ends in "null".
        String cid = (config == null) ? null : config.contentUrl;

        if (!TextUtils.isEmpty(cid)) {
            url = String.format("%s%s", cid, getDocument().getThumbnail() != null ? getDocument().getThumbnail().getImageId() : null);

        }
        return url;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public int getPageWidth() {
        int width = 0;
        Document.Thumbnail thumbnail = getDocument().getThumbnail();
        if ((thumbnail != null) && (thumbnail.getWidth() != null)) {
            width = thumbnail.getWidth();
        }

        return width;
    }

    @Override
    public boolean isRestricted() {
        return Objects.equals(getDocument().getReadingDirection(), "RTL");
    }

    @Override
    public MyLibraryItem setProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    @Override
    public void clearProgressListener() {
        progressListener = null;
    }

    @Override
    public void setDownloadingState(boolean requiresAttention) {
        if (requiresAttention) {
            // Both branches set 0x100. True also sets 0x1000 and posts a LibraryItemRef on the
            // event bus, while false clears 0x1000.
            stateFlags.set(getStateFlags() | 0x1000 | 0x100);
        } else {
            stateFlags.set((getStateFlags() | 0x100) & ~0x1000);
        }

        if (requiresAttention) {

            EventBus.instance.events.onNext(new LibraryItemRef(this));
        }

        StateStore.saveState(issueId, getStateFlags());

        cancelDownloadTasks();
    }

    @Override
    public void updateState(boolean checkConnection) {
        // Nothing to do if the content is ready, a download is running, or the item is fully
        // loaded and no connection check was asked for.
        if (isContentReady() || isInProgress() || (isFullyLoaded() && !checkConnection)) {
            return;
        }

        // Bit 2 is set when any network is allowed, Wi-Fi is up, or the Wi-Fi data setting returns
        // false; otherwise setDownloadingState(true) flags the item. Either way the download is
        // then started by issueId.
        if (allowAnyNetwork || NetworkUtils.isWifiConnected() || !AppComponent2.current().getSettings().isWifiDataAccessAllowed()) {
            stateFlags.set(getStateFlags() | 2);
        } else {
            setDownloadingState(true);
        }

        AppComponent2.current().downloadManager.startDownload(issueId);
    }

    @Override
    public io.reactivex.Single<DocumentEvent> loadRegionsAsync(final boolean forceRestrictedOrNullIfFailed) {
        // SingleFromCallable runs a TaskCallable anew for each subscriber, on the io scheduler.
        return new SingleFromCallable<DocumentEvent>(new TaskCallable(this)).subscribeOn(Schedulers.io());
    }

    @Override
    public void finishDownload(boolean moveOn) {
        // Clears both flags set by setDownloadingState and saves them. It then re-runs updateState
        // with a connection check, which may start the download again.
        stateFlags.set(getStateFlags() & ~0x1000 & ~0x100);
        StateStore.saveState(issueId, getStateFlags());
        updateState(true);
    }

    @Override
    public void delete() {
        if (isInProgress()) {
            cancelDownloadTasks();
        }

        // Removal from the library and the state store happens now, after any running download is
        // cancelled. Page, record, file and cache cleanup runs later in DeleteItemTask.
        AppComponent2.current().getMyLibrary().remove(this);
        StateStore.delete(this);
        TaskExecutor.instance.submit(new DeleteItemTask(this, this));
    }



    public final Document getDocument() {
        Document document = this.document;
        return document;
    }
}
