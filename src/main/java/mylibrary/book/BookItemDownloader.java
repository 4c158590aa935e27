package mylibrary.book;

import app.common.TaskExecutor;
import app.events.LicenseEvent;
import app.library.Filter2;
import app.library.download.LibraryItemDownloader;
import app.rx.EventBus;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;

import logging.Logger2;

/**
 * Downloads the content of a book item: one file, fetched from the item's content URLs into the
 * file named "file" in its base directory, where the reader opens it. When it is there, a
 * LicenseEvent tells the waiting open-book flow that the book can be opened.
 */
public class BookItemDownloader extends LibraryItemDownloader {
    public final DownloadTask contentTask = new ContentTask();

    public BookItemDownloader(MyLibraryItem item, TaskExecutor executor) {
        super(item, executor);
    }

    @Override
    public void start() {
        Logger2.debug("MyLibraryBookItemDownloader", "start " + item);
        Filter2 book = (Filter2) item;
        synchronized (tasks) {
            // A loaded book, or one without content URLs yet, queues nothing.
            if ((getStatus() & MyLibraryItem.FLAG_FULLY_LOADED) != 0 || book.contentUrls.isEmpty()) {
                removeTask(contentTask);
                return;
            }
            contentTask.urls.clear();
            contentTask.urls.addAll(book.contentUrls);
            if (!tasks.contains(contentTask)) {
                tasks.add(contentTask);
            }
        }
        contentTask.start();
    }

    public final class ContentTask extends DownloadTask {
        public ContentTask() {
            // The book file is an archive, so a broken download is retried once.
            super(MyLibraryItem.FLAG_FULLY_LOADED, true, 5, 100);
        }

        @Override
        public File getFile() {
            return new File(item.getBaseDir(true), "file");
        }

        /**
         * Runs once the file is downloaded and its bit is set.
         */
        @Override
        public void onPrepare() {
            item.stateFlags.set(item.getStateFlags() & ~MyLibraryItem.FLAG_IN_PROGRESS);
            EventBus.instance.post(new LicenseEvent((Filter2) item));
        }
    }
}
