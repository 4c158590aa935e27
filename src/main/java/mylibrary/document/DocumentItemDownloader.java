/*
 * Starts a document item's download. It builds the source URL from the current service config and
 * the document's first format, then queues and starts a single PDF request. start() returns early
 * when the item is paused, the network is restricted for it, or no config is present, and the rest
 * runs while holding the tasks lock.
 */
package mylibrary.document;

import app.common.NetworkUtils;
import app.common.TaskExecutor;
import app.library.download.LibraryItemDownloader;

import com.evsanor.dravino.android.publications.model.Document;

import java.util.List;

import logging.Logger2;

import services.ServiceConfig;

public class DocumentItemDownloader extends LibraryItemDownloader {

    public LibraryItemDownloader.DownloadTask downloadRequest = new PdfDownloadRequest(this, 128, false, 1, 60);
    public final DocumentLibraryItem item2;


    public DocumentItemDownloader(DocumentLibraryItem item, TaskExecutor executor) {
        super(item, executor);
        item2 = item;
    }

    @Override
    public void start() {
        Logger2.debug("MyLibraryDocumentItemDownloader", "start " + item2);

        if (item2.isPaused) {
            return;
        }

        if (!item2.allowAnyNetwork && NetworkUtils.isDownloadRestricted()) {
            return;

        }

        if ((ServiceConfig) ServiceConfig.observable().currentValue() == null) {
            Logger2.error("MyLibraryDocumentItemDownloader", "pelriDorConfig is null");
            return;
        }


        synchronized (tasks) {
            if ((getStatus() & 4) == 0) {
                startWidgetThumbnail();
                fetchCid();
            }

            // The URL is the content base followed by the first format's content id. With no
            // formats, or a null first format, the id is null and the URL ends in "null", while an
            // empty format list throws IndexOutOfBoundsException. Each start() appends one more
            // URL to the same request.
            String cid = ((ServiceConfig) ServiceConfig.observable().currentValue()).contentUrl;
            List<String> urls = downloadRequest.urls;
            List<Document.Format> formats = item2.getDocument().getFormats();
            String contentId = null;
            if (formats != null) {
                Document.Format format = formats.get(0);
                if (format != null) {
                    contentId = format.getContentId();
                }
            }
            Object[] args = new Object[]{cid, contentId};
            urls.add(String.format("%s%s", args));

            // When status bit 0x80 is set the request is dropped from tasks; otherwise it is
            // queued at most once. Every queued task is then started, not only this one.
            if ((getStatus() & 0x80) == 0) {
                if (!tasks.contains(downloadRequest)) {
                    tasks.add(downloadRequest);
                }
            } else {
                removeTask(downloadRequest);
            }

            for (DownloadTask task : tasks) {
                task.start();
            }
        }


    }
}
