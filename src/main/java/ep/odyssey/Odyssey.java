package ep.odyssey;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import downloads.DownloadRange;

/**
 * The PDF controller of one issue: opens the downloaded "pdf" file and answers for its
 * pages. The file comes whole (PdfDownloadRequest); until it is there, pdfDocument stays null and
 * the reader shows the progress of downloadRanges, which stays empty as no page range downloads on
 * its own.
 */
public class Odyssey {

    public final MyLibraryItem item;
    /** True for a reader that shows the issue; false for a one-off background render. */
    public final boolean interactive;
    /** Page ranges downloading on their own, each with its file; readers lock it. */
    public final Map<DownloadRange, File> downloadRanges = new HashMap<>();
    public PdfDocument pdfDocument;
    private boolean valid = true;

    public Odyssey(MyLibraryItem item, boolean interactive) {
        this.item = item;
        this.interactive = interactive;
        open();
    }

    /** Opens the PDF file once it exists. A file that exists but can't be read makes the controller invalid. */
    private synchronized void open() {
        if (pdfDocument != null) {
            return;
        }
        File file = item.getPdfFile();
        if (!file.exists()) {
            return;
        }
        try {
            pdfDocument = new PdfDocument(file);
            valid = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            valid = false;
        }
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isLoaded() {
        return pdfDocument != null;
    }

    public boolean containsPage(int page) {
        PdfDocument document = pdfDocument;
        return document != null && page >= 1 && page <= document.getPageCount();
    }

    public boolean hasPage(int page) {
        return containsPage(page);
    }

    /** The document holding the page, or null while it isn't there. */
    public PdfDocument getDocument(int page) {
        return containsPage(page) ? pdfDocument : null;
    }

    /** The page, or null while it can't be shown; with load set, a file that has arrived since is opened first. */
    public PageInfo getPage(int page, boolean load) {
        if (load) {
            open();
        }
        return getPageInfo(page);
    }

    public PageInfo getPageInfo(int page) {
        PdfDocument document = getDocument(page);
        return document == null ? null : new PageInfo(document, page, document.getWidth(page), document.getHeight(page));
    }

    public synchronized void close() {
        if (pdfDocument != null) {
            pdfDocument.close();
            pdfDocument = null;
        }
    }

    public void release() {
        close();
    }

    /** A page of the PDF: its document, number and size in PDF points. */
    public static final class PageInfo {
        public final PdfDocument document;
        public final int page;
        public final float width;
        public final float height;

        public PageInfo(PdfDocument document, int page, float width, float height) {
            this.document = document;
            this.page = page;
            this.width = width;
            this.height = height;
        }
    }
}
