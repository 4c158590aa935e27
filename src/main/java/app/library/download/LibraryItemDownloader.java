/*
 * Coordinates the downloads and server sync for one library item. It holds DownloadTask
 * subclasses, each tied to one item directory and marked done by its own bit in the item's state
 * flags. syncWithServer fetches the activation response whose listeners fill the item's fields and
 * task URLs. renderPageCache writes the cached first-page image, and getProgress merges all tasks
 * into one percentage. Work that must run only once per slot is claimed with compareAndSet on the
 * AtomicReference fields and released on completion, cancelAll or removeTask.
 */
package app.library.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import ep.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import app.common.MutableValue;
import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.article.model.ExpirationTimeListener;
import app.expunge.ExpungeRecords;
import app.rx.EventBus;
import app.callback.TaskCallable;
import app.publication.tasks.PublicationLoader;
import app.auth.ElementTextListener;
import app.auth.TextValueListener;
import app.dravino.dispatch.ServiceProvider;

import download.DownloadRequest;
import app.event.DownloadStatusEvent;
import expunges.ExpungesParser;
import files.FileUtils;
import app.bookdetails.DispatchCallback;
import logging.Logger2;
import pages.PagesParser;
import partial.PageRange;
import app.state.StateStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class LibraryItemDownloader {
    private static final String LOGTAG = "MyLibraryItemDownloader";
    private static final String XML_NAMESPACE = "http://tempuri.org/";
    public MyLibraryItem item;

    /**
     * Slot for the widget-thumbnail request; while it is non-null, startWidgetThumbnail returns at
     * once.
     */
    public final AtomicReference<DownloadRequest> currentDownload = new AtomicReference<>();
    /**
     * fetchCid does nothing while this slot holds a request.
     */
    public final AtomicReference<DownloadRequest> cidLookup = new AtomicReference<>();
    public final AtomicReference<DownloadRequest> searchDownload = new AtomicReference<>();
    /**
     * Holds the single first-page render task. FirstPageDownloadTask claims it with compareAndSet,
     * and cancelAll takes it out and cancels it.
     */
    public final AtomicReference<TaskExecutor.CancellableTask> renderingTask = new AtomicReference<>();
    public final TaskExecutor executor;
    /**
     * Disposable of the sync started by start().
     */
    public io.reactivex.disposables.Disposable subscription;

    /**
     * Guarded by its own monitor. Readers iterate copies from snapshotTasks, so progress callbacks
     * never hold the lock while they read files.
     */
    public final List<DownloadTask> tasks = new ArrayList<>(5);
    /**
     * The constructor arguments are status mask, retainable, priority and estimated size. A task
     * counts as done when the item's state flags contain its mask, and the estimated sizes weight
     * progress until real sizes are known.
     */
    public DownloadTask infoTask = new InfoDownloadTask(this, 0x10, true, 5, 34);
    public DownloadTask pagesTask = new PagesDownloadTask(this, 0x800, true, 5, 2);
    public DownloadTask thumbnailTask = new ThumbnailDownloadTask(this, 0x20, true, 1, 60);
    public DownloadTask expungeTask = new ExpungeDownloadTask(this, 0x200, true, 5, 3);
    /**
     * The only task created non-retainable; its onPrepare also triggers the first-page render.
     */
    public DownloadTask firstPageTask = new FirstPageDownloadTask(this, 0x80, false, 1, 60);
    public DownloadTask searchTask = new SearchDownloadTask(this, 0x8, true, 10, 1);

    // Renders the first page at the given zoom and caches it as a PNG, unless it is cached already.
    public static void renderPageCache(LibraryItemDownloader dl, float zoom, Odyssey odyssey) {
        final PdfDocument document = odyssey.getDocument(1);
        if (document == null) {
            return;
        }

        // Cache files live in a per-page folder; here page 1 is the only page rendered.
        File folder = dl.item.getSubDir("/pdfcache/" + 1);
        // The file name is the zoom as a whole percentage, so each zoom gets its own file. Zoom
        // 1.5 gives page-150, and zoom 1.504 also rounds to page-150.
        File cacheFile = new File(folder, String.format(Locale.US, "page-%.0f", 100 * zoom));
        // A non-empty file counts as cached. An empty file is rendered again and overwritten.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            return;
        }

        int width = (int) (document.getWidth(1) * zoom);
        int height = (int) (document.getHeight(1) * zoom);

        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bitmap is filled white before rendering, so areas the page leaves undrawn stay
            // white.
            canvas.drawColor(0xffffffff);

            int dim = dl.item.backgroundColor;
            // A positive backgroundColor has 0x1000000 subtracted before it is used as the render
            // background; zero or a negative value falls back to 0xffffffff.
            if (dim > 0) {
                dim -= 0x1000000;
            } else {
                dim = 0xffffffff;
            }

            // Only a successful render is saved, as a full-quality PNG, and parent folders are
            // created first.
            if (document.renderPageToBitmapWithBackground(bitmap, 1, zoom, zoom, dim)) {
                try {
                    cacheFile.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(cacheFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bitmap.recycle();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable error) {
            // Errors such as a bitmap allocation failure are only logged, and no cache file is
            // written.
            error.printStackTrace();
        }
    }

    public LibraryItemDownloader(MyLibraryItem item, TaskExecutor executor) {
        this.item = item;
        this.executor = executor;
    }

    /**
     * Fetches the activation response from one random entry of item.pageIds, parses it into the
     * item and into local holders through android.sax listeners, then applies the screenshot,
     * expunge and page-list results. It saves the item and posts a status event. The method is
     * synchronized, so syncs on one downloader never overlap. It returns true after a parsed
     * response and false when the fetch or parse throws.
     */
    public final synchronized boolean syncWithServer(boolean updateOldLibraryItems) {
        // With no network, no pageIds, or URLs already present on firstPageTask, nothing is
        // fetched. The result then only says whether those URLs exist, so an item that has already
        // synced reports true even offline.
        if (!NetworkUtils.isNetworkConnected() || item.pageIds.isEmpty() || !firstPageTask.urls.isEmpty()) {
            return !firstPageTask.urls.isEmpty();
        }

        List<PageRange> articles = new ArrayList<>();
        MutableValue<String> expireDateHolder = new MutableValue<>();

        // nextInt(size) picks each entry with equal chance; the check above has already ruled out
        // an empty list.
        final String customServiceUrl = item.pageIds.get(new Random().nextInt(item.pageIds.size()));

        // Each response element path gets its own listener. LibraryFieldListener writes through
        // this downloader, while the other listeners fill the local MutableValue holders that are
        // read once parsing ends.
        final RootElement root = new RootElement(XML_NAMESPACE, "ActivationResponse");
        final Element cert = root.getChild(XML_NAMESPACE, "Certificate");
        cert.setEndTextElementListener(new LibraryFieldListener(this, 0));
        final Element issueElement = root.getChild(XML_NAMESPACE, "Issue");
        issueElement.setEndTextElementListener(new LibraryFieldListener(this, 9));
        final Element encryption = root.getChild(XML_NAMESPACE, "EncryptionType");
        encryption.setEndTextElementListener(new LibraryFieldListener(this, 10));
        final Element expDate = root.getChild(XML_NAMESPACE, "ExpirationDate");
        expDate.setEndTextElementListener(new TextValueListener(this, expireDateHolder));
        final Element expTime = root.getChild(XML_NAMESPACE, "ExpirationTime");
        expTime.setEndTextElementListener(new ExpirationTimeListener(this, expireDateHolder));

        // These holders are untyped; their values are cast to Integer when screenLock is set
        // below.
        MutableValue protectionLvlHolder = new MutableValue<>();
        MutableValue maxScrHolder = new MutableValue<>();
        final Element docOptions = root.getChild(XML_NAMESPACE, "DocumentOptions");
        final Element protectionLvl = docOptions.getChild(XML_NAMESPACE, "ScreenshotProtectionLevel");
        protectionLvl.setEndTextElementListener(new ElementTextListener(protectionLvlHolder, 17));

        final Element isRadio = docOptions.getChild(XML_NAMESPACE, "EnableTTS");
        isRadio.setEndTextElementListener(new LibraryFieldListener(this, 11));

        final Element maxScr = docOptions.getChild(XML_NAMESPACE, "MaxNumberOfScreenshot");
        maxScr.setEndTextElementListener(new ElementTextListener(maxScrHolder, 18));

        final Element layoutVersion = root.getChild(XML_NAMESPACE, "LayoutVersion");
        layoutVersion.setEndTextElementListener(new PageCountListener(this, updateOldLibraryItems));

        MutableValue expungeHolder = new MutableValue<>();
        // ExpungeVersion and ExpungeID write into the same holder, so whichever element comes
        // later in the response decides the version compared below.
        final Element expungeVersion = root.getChild(XML_NAMESPACE, "ExpungeVersion");
        expungeVersion.setEndTextElementListener(new ElementTextListener(expungeHolder, 19));
        final Element expungeId = root.getChild(XML_NAMESPACE, "ExpungeID");
        expungeId.setEndTextElementListener(new ElementTextListener(expungeHolder, 15));

        final Element documentInfo = root.getChild(XML_NAMESPACE, "DocumentInfo");
        documentInfo.getChild(XML_NAMESPACE, "IsRightToLeft")
                .setEndTextElementListener(new LibraryFieldListener(this, 1));

        root.getChild(XML_NAMESPACE, "DownloadUrls")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 2));

        root.getChild(XML_NAMESPACE, "WordIndexUrls")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 3));

        root.getChild(XML_NAMESPACE, "SmartLayoutUrls")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 4));

        root.getChild(XML_NAMESPACE, "ThumbnailUrlsByWidth")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 5));

        root.getChild(XML_NAMESPACE, "ThumbnailUrlsByHeight")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 6));

        root.getChild(XML_NAMESPACE, "ZoomUrls")
                .getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new LibraryFieldListener(this, 7));

        root.getChild(XML_NAMESPACE, "StatusCode")
                .setEndTextElementListener(new LibraryFieldListener(this, 8));

        MutableValue<String> pageRangeUrl = new MutableValue<>();
        final Element pageRange = root.getChild(XML_NAMESPACE, "PartialDownloadUrls").
                getChild(XML_NAMESPACE, "PageRange");
        // Each PageRange start hands pageRangeUrl and the articles list to the range listener;
        // after a successful parse, articles replaces item.articles.
        pageRange.setStartElementListener(new IssueDateRangeListener(pageRangeUrl, articles, 0));
        pageRange.getChild(XML_NAMESPACE, "Url").setEndTextElementListener(new ElementTextListener(pageRangeUrl, 16));

        // Page list is parsed only while the item is not partially downloaded
        PagesParser docToOpen = null;
        // Flag 0x40 is added at the end of this method once a non-empty page list was parsed, so
        // later syncs skip this block.
        if ((item.getStateFlags() & 0x40) == 0) {
            Element pagesEl = root.getChild(XML_NAMESPACE, "DocumentInfo")
                    .getChild(XML_NAMESPACE, "Pages");
            DocumentEvent documentEvent = new DocumentEvent(item);
            docToOpen = new PagesParser(documentEvent, XML_NAMESPACE, pagesEl);
        }

        // Stored expunge records are removed once the response starts to be parsed, so a fetch
        // that gets no response keeps them.
        root.setStartElementListener(attributes -> ExpungeRecords.deleteByLibraryItemId(item));
        final Element expunges = root.getChild(XML_NAMESPACE, "DocumentInfo")
                .getChild(XML_NAMESPACE, "Expunges");
        // The instance is not stored; creating it is what attaches expunge parsing to the Expunges
        // element.
        new ExpungesParser(item, XML_NAMESPACE, expunges);

        try {
            // The response is streamed into root's handler. On any Exception or AssertionError the
            // method returns false, and fields that listeners have already set stay set.
            ServiceRequest.fetchAndParse(customServiceUrl, root.getContentHandler());
        } catch (AssertionError | Exception e) {
            e.printStackTrace();
            return false;
        }

        synchronized (item) {
            // The articles list is replaced under the item's monitor, so code that locks the item
            // never sees it half updated.
            item.articles = articles;
        }

        // MaxNumberOfScreenshot wins over ScreenshotProtectionLevel: a count of 0 sets screenLock
        // to 1, and any other count sets it to 0. If that element is absent, the protection level
        // is copied unchanged.
        if (maxScrHolder.value != null) {
            item.screenLock = ((Integer) maxScrHolder.value).intValue() != 0 ? 0 : 1;
        } else if (protectionLvlHolder.value != null) {
            item.screenLock = (Integer) protectionLvlHolder.value;
        }

        // Only when old items are being updated can a changed expunge version wipe local content.
        if (updateOldLibraryItems) {
            // A new expunge version invalidates the downloaded content
            if (expungeHolder.value != null && !expungeHolder.value.equals(item.expungeVersion)) {
                // Bit 0x10 is infoTask's mask and the pages directory is its file, so clearing
                // both makes that task count as not done.
                item.stateFlags.set((item.getStateFlags() & ~0x10) & ~1);

                File dir = item.getPagesDir();
                if (dir != null && dir.exists()) {
                    dir.delete();
                }
                if (item.hasLayoutData()) {
                    clearCache();
                }

                // Bit 4 is the flag set by the widget-thumbnail download, and it is cleared
                // together with the thumbnail directory.
                item.stateFlags.set((item.getStateFlags() & ~4) & ~1);
                dir = item.getThumbnailDir();
                if (dir.exists()) {
                    dir.delete();
                }
                FileUtils.deleteRecursively(item.getBaseDir(false));
            }
        }
        // Stored even when null, so a response without an expunge version clears the saved one.
        // The next sync that does carry a version then counts as a change.
        item.expungeVersion = (String) expungeHolder.value;

        // The sync date is set only after a successful parse and is saved together with the item's
        // other updated fields.
        item.syncDate = new Date();
        StateStore.save(item);

        if (docToOpen != null) {
            List<ArticleMeta> pages = docToOpen.pages;
            int size = (pages == null ? 0 : pages.size());
            if (size > 0) {
                // Marks the page list as received so the block gated on 0x40 is skipped from now
                // on.
                item.addStateFlags(0x40);
                item.updateDownloadFlags();
            }
        }

        try {
            EventBus.instance.subject.onNext(new DownloadStatusEvent(item, -1, null));
        } catch (Throwable e) {
            // A failure thrown from an event subscriber is reported instead of propagated, so
            // notifyChanged still runs and the method still returns true.
            AppComponent2.current().settingsProvider.report(e);
        }
        StateStore.notifyChanged(item);

        return true;
    }

    /**
     * Returns a percentage from 0 to 100 over a snapshot of the tasks. If every task is done or
     * knows bytesTotal, real sizes are used: a done task counts its file length for both done and
     * total bytes. Otherwise each task weighs its estimatedSize. For example, estimates 34 (done)
     * and 60 (no total yet) give 34 / 94, which is 36.
     */
    public final int getProgress() {
        int progress = 0;

        List<DownloadTask> snapshot = snapshotTasks();
        // Real sizes are used only when every task knows its size, otherwise the estimates
        boolean sizeKnown = true;
        for (final DownloadTask task : snapshot) {
            sizeKnown &= (task.getOwner().item.getStateFlags() & task.statusMask) != 0 || task.bytesTotal != 0;
        }

        long totalBytes = 0;
        long doneBytes = 0;
        for (final DownloadTask task : snapshot) {
            doneBytes += sizeKnown ?
                    ((task.getOwner().item.getStateFlags() & task.statusMask) != 0 ? task.getFile().length() : task.bytesDone) :
                    ((task.getOwner().item.getStateFlags() & task.statusMask) != 0 ? task.estimatedSize :
                            (task.bytesTotal != 0 ? (task.estimatedSize * task.bytesDone / task.bytesTotal) : 0));
            totalBytes += sizeKnown ?
                    ((task.getOwner().item.getStateFlags() & task.statusMask) != 0 ? task.getFile().length() : task.bytesTotal) :
                    task.estimatedSize;
        }

        if (totalBytes != 0) {
            if (doneBytes > totalBytes) {
                // Done bytes are capped at the total, so the result never exceeds 100; an empty
                // snapshot gives a total of 0 and returns 0.
                doneBytes = totalBytes;
            }
            progress = (int) (doneBytes * 100 * 1.0F / totalBytes);
        }

        return progress;
    }

    public int getStatus() {
        return item.getStateFlags();
    }

    /**
     * Clears state bits 8, 1 and 0x200, removes the layout and index directories, and drops the
     * item from the radio manager. Mask 8 with the layout directory belongs to searchTask, and
     * 0x200 with the index directory to expungeTask, so both tasks count as not done again.
     */
    public final void clearCache() {
        item.stateFlags.set(item.getStateFlags() & ~8 & ~1 & ~0x200);
        File dir = item.getLayoutDir();
        if (dir != null && dir.exists()) {
            dir.delete();
        }

        dir = item.getIndexDir();
        if (dir.exists()) {
            dir.delete();
        }

        AppComponent2.current().getRadioManager().deleteItem(item);
    }

    /**
     * Runs TaskCallable on the io scheduler and hands the result to a LibrarySyncHandler built
     * with 2; errors go to the shared error reporter.
     */
    public void start() {
        Logger2.log(LOGTAG, "start " + item);
        subscription = new SingleFromCallable<>(new TaskCallable(this)).subscribeOn(Schedulers.io())
                .subscribe(new LibrarySyncHandler(this, 2), DispatchCallback.ERROR_REPORTER);
    }

    /**
     * Loads the publication for the item's cid and handles the result and the error on the
     * computation scheduler, through LibrarySyncHandler instances built with 0 and 1.
     */
    public void fetchCid() {
        if (cidLookup.get() != null) {
            return;
        }
        PublicationLoader.load(ServiceProvider.current(), item.getCid())
                .observeOn(Schedulers.computation())
                .subscribe(new LibrarySyncHandler(this, 0),
                        new LibrarySyncHandler(this, 1));
    }

    /**
     * Downloads one thumbnail, sized to the library widget width, into the thumbnail directory at
     * priority 10. It uses currentDownload as a slot that allows one request at a time, and an
     * empty URL starts nothing.
     */
    public void startWidgetThumbnail() {
        if (this.currentDownload.get() != null) {
            return;
        }

        String url = item.getThumbnailUrl(AppComponent2.current().context.getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);

        DownloadRequest d = new DownloadRequest(10, urls, item.getThumbnailDir(), item);

        final AtomicReference<DownloadRequest> dRef = this.currentDownload;
        DownloadRequest.CompletionListener listener = new DownloadRequest.CompletionListener() {
            @Override
            public void onDownloadFinished(boolean success, File savedTo) {
                // A failed download ends here, freeing the slot while it is still the current,
                // uncancelled request, so a later call can try again.
                if (!success) {
                    DownloadRequest rq = dRef.get();
                    if (rq != null && !rq.isCancelled()) {
                        dRef.set(null);
                    }
                    return;
                }

                // Only a thumbnail that is already loaded is reloaded. If the reload fails, the
                // flags and the progress are still updated.
                if (item.thumbnail != null) {
                    try {
                        item.reloadThumbnail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                item.addStateFlags(4);
                item.updateDownloadFlags();
                item.setDownloadProgress(getProgress(), true);
                // The slot is freed last, so it stays taken until the state flags show the new
                // file.
                dRef.set(null);
            }
        };
        d.completionListener.set(listener);

        // If another call claimed the slot first, this request is dropped and never submitted.
        if (this.currentDownload.compareAndSet(null, d)) {
            executor.submit(d);
        }
    }

    /**
     * Empties the widget slot, every task's request slot and the render slot with getAndSet, so a
     * later start can claim each slot again. Requests are removed from the executor, and the
     * render task is cancelled.
     */
    public void cancelAll() {
        DownloadRequest req = this.currentDownload.getAndSet(null);
        if (req != null) {
            executor.removeTask(req);
        }

        List<DownloadTask> snapshot = snapshotTasks();
        for (final DownloadTask task : snapshot) {
            task.getOwner().executor.removeTask(task.downloadRef.getAndSet(null));
        }

        final TaskExecutor.CancellableTask task = renderingTask.getAndSet(null);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The copy is taken under the list's monitor, so callers can iterate it while tasks are added
     * or removed.
     */
    public final List<DownloadTask> snapshotTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    /**
     * Null is ignored. The task's request is taken out of the executor before the task leaves the
     * list.
     */
    public void removeTask(DownloadTask task) {
        if (task != null) {
            task.getOwner().executor.removeTask(task.downloadRef.getAndSet(null));
            synchronized (tasks) {
                tasks.remove(task);
            }
        }
    }

    /**
     * Base for one downloadable part of the item: getFile names the target, onPrepare is an
     * optional hook, and downloadRef holds the request currently running. An empty urls list makes
     * startFetch look the URLs up before downloading.
     */
    public abstract class DownloadTask {
        public final List<String> urls = new ArrayList<>(6);
        public final int statusMask;
        public final boolean retainable;
        public final int priority;
        public boolean isCancelled;
        public boolean isPrefetched;
        public boolean isFailed;
        /**
         * Written by ProgressForwarder on download threads and read by getProgress on other
         * threads, hence volatile.
         */
        public volatile long bytesDone;
        public volatile long bytesTotal;
        /**
         * Relative weight used by getProgress until every task knows its real size.
         */
        public volatile long estimatedSize;
        public final AtomicReference<DownloadRequest> downloadRef = new AtomicReference<>();

        public DownloadTask(int mask, boolean retainable, int priority, int size) {
            statusMask = mask;
            this.retainable = retainable;
            this.priority = priority;
            estimatedSize = size;
        }

        // The downloader this task belongs to
        LibraryItemDownloader getOwner() {
            return LibraryItemDownloader.this;
        }

        public abstract File getFile();

        /**
         * A task that already holds a request does nothing. Otherwise it claims downloadRef with a
         * new request that carries the progress and completion listeners. It then submits the
         * request when URLs exist, or goes through startFetch to look them up first.
         */
        public void start() {
            if (this.downloadRef.get() != null) {
                return;
            }
            final DownloadRequest req = new DownloadRequest(this.priority, urls, getFile(), item);
            ProgressForwarder listener = new ProgressForwarder(this);
                req.progressListener.set(listener);
            DownloadCallback callback = new DownloadCallback(this);
            req.completionListener.set(callback);

            // If another call won the race, that call's request stays in place and this one is
            // discarded.
            if (!downloadRef.compareAndSet(null, req)) {
                return;
            }

            if (!urls.isEmpty()) {
                executor.submit(req);
            } else {
                startFetch();
            }
        }

        public void onPrepare() {
        }

        /**
         * Needs a request already claimed by start. With URLs it attaches them and submits;
         * without URLs it starts an asynchronous lookup through LibrarySyncHandler instances built
         * with 3 and 4.
         */
        public final void startFetch() {
            DownloadRequest req = this.downloadRef.get();
            if (req == null) {
                return;
            }

            if (!this.urls.isEmpty()) {
                req.urls = this.urls;
                if (req.urls == null) {
                    req.urls = new ArrayList<>();
                }
                executor.submit(req);
                return;
            }

            // No URLs yet: look them up first, then continue on the main scheduler
            new SingleCreate<>(new LibrarySyncHandler(LibraryItemDownloader.this, 3))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(
                            new LibrarySyncHandler(LibraryItemDownloader.this, 4), Functions.ON_ERROR_MISSING));
        }
    }
}
