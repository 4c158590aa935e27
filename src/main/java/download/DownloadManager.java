/*
 * Keeps one downloader per item and starts it, with all tasks running on a shared pool of four
 * low-priority threads. Items that are Filter2 instances get a BookItemDownloader keyed by catalog
 * id. All other items get a DocumentItemDownloader or LibraryItemDownloader keyed by file size.
 * Each map has its own lock, and the stop methods look up the same keys to cancel a downloader's
 * work.
 */
package download;

import app.common.TaskExecutor;
import app.library.Filter2;
import app.library.download.LibraryItemDownloader;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mylibrary.book.BookItemDownloader;
import mylibrary.document.DocumentItemDownloader;
import mylibrary.document.DocumentLibraryItem;
import androidx.collection.LongSparseArray;

public class DownloadManager {
    public final Map<String, BookItemDownloader> bookDownloads = new HashMap<>();
    /**
     * Core and maximum size are both four, so the pool stays at four threads. The priority queue
     * orders waiting tasks by their natural order, so whatever reaches the pool must be
     * Comparable.
     */
    public final TaskExecutor executor = new TaskExecutor("DownloadManager",
        new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), new TaskExecutor.NamedThreadFactory("DownloadManager") {
            @Override
            public Thread newThread(Runnable r) {
                Thread th = super.newThread(r);
                th.setPriority(Thread.MIN_PRIORITY);
                return th;
            }
        })
    );
    public final LongSparseArray<LibraryItemDownloader> pageDownloads = new LongSparseArray<>(10);

    public void enqueue(MyLibraryItem item) {
        LibraryItemDownloader pageDownloader;
        if (item instanceof Filter2) {
            synchronized (this.bookDownloads) {
                pageDownloader = this.bookDownloads.get(item.getCid());
                if (pageDownloader == null) {
                    pageDownloader = new BookItemDownloader(item, this.executor);
                    this.bookDownloads.put(item.getCid(), (BookItemDownloader) pageDownloader);
                } else {
                    pageDownloader.item.pageIds.isEmpty();
                    // An existing book downloader always takes the newly passed item.
                    pageDownloader.item = item;
                }
            }
        } else {
            synchronized (this.pageDownloads) {
                pageDownloader = this.pageDownloads.get(item.getFileSize());
                if (pageDownloader == null) {
                    if (item instanceof DocumentLibraryItem) {
                        pageDownloader = new DocumentItemDownloader((DocumentLibraryItem) item, this.executor);
                    } else {
                        pageDownloader = new LibraryItemDownloader(item, this.executor);
                    }
                    this.pageDownloads.put(item.getFileSize(), pageDownloader);
                } else if (pageDownloader.item.pageIds.isEmpty()) {
                    pageDownloader.item = item;
                }
            }
        }
        // Start runs outside both locks, on either the new or the reused downloader.
        pageDownloader.start();
    }

    /**
     * The key must be the item's file size, the same value enqueue used. Nothing here removes
     * entries, so a cancelled downloader stays in the map and is reused by the next enqueue with
     * that key.
     */
    public void stopPageDownload(long issueSize) {
        synchronized (this.pageDownloads) {
            LibraryItemDownloader pageDownloader = this.pageDownloads.get(issueSize, null);
            if (pageDownloader != null) {
                pageDownloader.cancelAll();
            }
        }
    }

    public void stopBookDownload(String cid) {
        synchronized (this.bookDownloads) {
            LibraryItemDownloader bookDownloader = this.bookDownloads.get(cid);
            if (bookDownloader != null) {
                bookDownloader.cancelAll();
            }
        }
    }
}
