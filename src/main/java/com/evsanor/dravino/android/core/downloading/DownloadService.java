/*
 * Runs library downloads as an Android bound service. Clients reach it through a Messenger whose
 * handler turns numbered messages into start or stop requests for one item. onCreate also feeds
 * library, item and connectivity events to DownloadEventHandler instances and registers a storage
 * listener. Each request is a DownloadRequest naming one item id or all items, and
 * startDownloading and stopDownloading hand it to a TaskExecutor task that walks the library's
 * items. The task picks an action per item from the Wi-Fi-only setting and current connectivity,
 * and hands transfers and per-book or per-page stops to the DownloadManager made in onCreate.
 */
package com.evsanor.dravino.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.bookdetails.DispatchCallback;
import app.callback.ActionHandler;
import app.common.CallbackDispatcher;
import app.common.NetworkUtils;
import app.common.StorageHelper;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.rx.EventBus;

import app.library.Filter2;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import sort.LibraryItemComparator;

import download.DownloadEventHandler;
import download.DownloadManager;
import download.DownloadNotifier;
import download.LibraryItemRef;
import download.ReaderCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DownloadService extends Service {
    public static final int defaultStartId = 0;

    /**
     * Created in onCreate; the single-item start and stop tasks call it, so it must exist before
     * any request arrives.
     */
    public DownloadManager downloadManager;

    /**
     * Reply messengers of registered clients, changed only while holding the list's own lock.
     */
    public final ArrayList<Messenger> clients = new ArrayList<>();
    public DownloadNotifier notifier = new DownloadNotifier();

    /**
     * True only when the item is not fully loaded, is in progress, and there is either no
     * connection or no allowed network. For example, a half-loaded item in progress with
     * Wi-Fi-only on and only mobile data gives true. The service argument is not read.
     */
    public static boolean canDownloadItem(DownloadService service, MyLibraryItem item) {
        return (!NetworkUtils.isNetworkConnected() || !isNetworkAllowed()) &&
                !item.isFullyLoaded() &&
                item.isInProgress();
    }

    /**
     * False only when the books provider requires Wi-Fi and Wi-Fi is not connected; with
     * Wi-Fi-only off, any network state passes.
     */
    public static boolean isNetworkAllowed() {
        return !AppComponent2.current().getBooksProvider().isDownloadOnWifiOnly()
                || NetworkUtils.isWifiConnected();
    }

    /**
     * Kept so onDestroy can unregister the same ReaderCallback instance added in onCreate.
     */
    public StorageHelper.StorageListener connectivityListener;

    public CompositeDisposable subscriptions;

    /**
     * For all items, the library is sorted with LibraryItemComparator(1) and each loadable item is
     * started, stopped or updated with updateState. For one item, it is looked up by issueId and
     * either restarted or enqueued on the DownloadManager.
     */
    public final void startDownloading(final DownloadRequest request, boolean updateState) {
        TaskExecutor.instance
                .submit(new TaskExecutor.CancellableTask("Download service start downloading") {
                    @Override
                    public void run() {
                        Logger2.debug("DownloadService", "startDownloading " + (request.allItems ? "All items" : request.downloadId));

                        if (request.allItems) {
                            List<MyLibraryItem> items = AppComponent2.current().getMyLibrary().getItems();
                            Collections.sort(items, new LibraryItemComparator(1));
                            for (MyLibraryItem item : items) {
                                // Filter2 items without a licence are left untouched.
                                if ((item instanceof Filter2) && ((Filter2) item).license == null) {
                                    continue;
                                }

                                if (item != null && !item.isFullyLoaded()) {
                                    // Items that may not use the current network and are not
                                    // allowed any network get startDownload and skip the stop
                                    // check and updateState.
                                    if (!isNetworkAllowed() && !item.allowAnyNetwork) {
                                        item.startDownload();
                                        continue;
                                    }
                                    if (item.shouldStopDownload()) {
                                        item.stopDownload();
                                        continue;
                                    }
                                    item.updateState(updateState);
                                }
                            }
                        } else {
                            MyLibraryItem item = null;
                            for (MyLibraryItem candidate : AppComponent2.current().getMyLibrary().getItems()) {
                                // Single-item starts match on issueId, unlike the stop path, which
                                // matches on getFileSize.
                                if (candidate != null && candidate.issueId == request.downloadId) {
                                    item = candidate;
                                    break;
                                }
                            }
                            // An unknown id or a network the item may not use ends the task with
                            // no progress listener set and nothing enqueued.
                            if (item == null) {
                                return;
                            }
                            if (!isNetworkAllowed() && !item.allowAnyNetwork) {
                                return;
                            }
                            item.setProgressListener(new ActionHandler(DownloadService.this, item));
                            // When a cache directory is set but its base dir is gone, the item is
                            // stopped and started again instead of enqueued. The stop request
                            // carries getFileSize because stopDownloading looks items up by that
                            // value.
                            if (item.cacheDir != null && !item.getBaseDir(true).exists()) {
                                stopDownloading(DownloadRequest.forItem(item.getFileSize()));
                                item.startDownload();
                            } else {
                                downloadManager.enqueue(item);
                            }
                        }
                    }
                });
    }

    /**
     * Starts every item only when connected and storage is usable: internal storage, or external
     * storage that is both available and writable. Any other case stops all items.
     */
    public final void refreshDownloads(boolean isConnected) {
        if (isConnected &&
                (AppComponent2.current().getBooksProvider().isUsingInternalStorage()
                        || (StorageHelper.externalAvailable && StorageHelper.externalWritable))) {
            startDownloading(DownloadRequest.all(), true);
        } else {
            stopDownloading(DownloadRequest.all());
        }
    }

    /**
     * Stopping all items cancels the tasks of those canDownloadItem rejects and calls
     * startDownload on the rest unless they allow any network. Both branches end by refreshing the
     * progress notification.
     */
    public final void stopDownloading(final DownloadRequest request) {
        TaskExecutor.instance
                .submit(new TaskExecutor.CancellableTask("Download service start downloading") {
                    @Override
                    public void run() {
                        if (request.allItems) {
                            List<MyLibraryItem> items = AppComponent2.current().getMyLibrary().getItems();
                            for (MyLibraryItem item : items) {
                                if (item == null) {
                                    continue;
                                }
                                if (!canDownloadItem(DownloadService.this, item)) {
                                    item.cancelDownloadTasks();
                                } else {
                                    if (!item.allowAnyNetwork) {
                                        item.startDownload();
                                    }
                                }
                            }
                        } else {
                            LibraryManager library = AppComponent2.current().getMyLibrary();
                            MyLibraryItem item = null;
                            // The read lock covers only the scan over getItemsWithoutLock and is
                            // released in finally, so an exception in getFileSize cannot leave it
                            // held.
                            LibraryManager.LOCK.readLock().lock();
                            try {
                                for (MyLibraryItem candidate : library.getItemsWithoutLock()) {
                                    if (candidate.getFileSize() == request.downloadId) {
                                        item = candidate;
                                        break;
                                    }
                                }
                            } finally {
                                LibraryManager.LOCK.readLock().unlock();
                            }

                            if (item != null && canDownloadItem(DownloadService.this, item)) {
                                item.cancelDownloadTasks();
                            }
                            // A null item is not a Filter2, so an id with no match still reaches
                            // stopPageDownload with the request's id.
                            if (item instanceof Filter2) {
                                downloadManager.stopBookDownload(item.getCid());
                            } else {
                                downloadManager.stopPageDownload(request.downloadId);
                            }
                        }

                        notifier.updateDownloadProgress(getBaseContext());
                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Message codes: 1 registers msg.replyTo, 2 unregisters it, 3 starts and 4 stops the single
     * item whose id is in arg1; other codes go to Handler's default handling.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // register client
                case 1:
                    synchronized (clients) {
                        clients.add(msg.replyTo);
                    }
                    break;
                // unregister client
                case 2:
                    synchronized (clients) {
                        clients.remove(msg.replyTo);
                    }
                    break;
                // start downloading a single item
                case 3:
                    // Single starts from clients pass false, so updateState is not forced here;
                    // only refreshDownloads passes true.
                    startDownloading(DownloadRequest.forItem(msg.arg1), false);
                    break;
                // stop downloading a single item
                case 4:
                    stopDownloading(DownloadRequest.forItem(msg.arg1));
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Handler built with no Looper argument, so it binds to the looper of the thread constructing
     * the service.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate() {
        Logger2.debug("DownloadService", "onCreate");
        downloadManager = new DownloadManager();

        subscriptions = new CompositeDisposable();
        // Item-change and item-ref events are observed on the main thread, each with its own
        // DownloadEventHandler mode and error consumer.
        subscriptions.add(EventBus.instance.ofType(LibraryManager.ItemsChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadEventHandler(this, 0), DispatchCallback.DOWNLOAD_ERROR_LOGGER));
        subscriptions.add(EventBus.instance.ofType(LibraryItemRef.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadEventHandler(this, 1), CallbackDispatcher.mylibraryDisabler));
        subscriptions.add(NetworkUtils.observeConnectivity(new DownloadEventHandler(this, 2)));

        ReaderCallback callback = new ReaderCallback(this);
        StorageHelper.addListener(callback);
        connectivityListener = callback;

        boolean isConnected = NetworkUtils.isNetworkConnected();
        // Runs last, after the manager, subscriptions and storage listener exist, so the first
        // full start or stop sees them in place.
        refreshDownloads(isConnected);
    }

    @Override
    public void onDestroy() {
        // Stops all items before the subscriptions are cleared and the storage listener is
        // removed.
        stopDownloading(DownloadRequest.all());
        subscriptions.clear();
        StorageHelper.removeListener(connectivityListener);
        super.onDestroy();
    }

    /**
     * allItems is checked first by both start and stop, so all() requests never read their
     * downloadId.
     */
    public static class DownloadRequest {

        public final long downloadId;

        public final boolean allItems;

        public DownloadRequest(long downloadId, boolean allItems) {
            this.downloadId = downloadId;
            this.allItems = allItems;
        }

        public static DownloadRequest all() {
            return new DownloadRequest(Integer.MIN_VALUE, true);
        }

        public static DownloadRequest forItem(long downloadId) {
            return new DownloadRequest(downloadId, false);
        }
    }

}
