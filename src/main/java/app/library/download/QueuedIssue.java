/*
 * A library item read from a local queue file rather than the server. The constructor points the
 * item at the given cache folder, stores the issue id in fileSize and sets every readiness bit in
 * defaultFlags. It then removes invalid files and parses queue/<id>.xml under the base folder with
 * android.sax listeners that copy element text into the item. After a full parse it fills in the
 * page count and marks the issue as saved, received and downloaded. Paths for the PDF, pages and
 * layout are derived from the same id under issues/<id>/, and regions load on the computation
 * scheduler.
 */
package app.library.download;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import app.article.model.DocumentEvent;
import app.common.MutableValue;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public class QueuedIssue extends MyLibraryItem {
    /**
     * The readiness bits of an issue whose files all lie in its folder: info, layout, pages,
     * zooms, small pages, thumbnails, PDF and content.
     */
    public static final int defaultFlags = FLAG_FULLY_LOADED | FLAG_ESSENTIAL_INFO | FLAG_LAYOUT_READY
            | FLAG_PAGES_READY | FLAG_ZOOMS_READY | FLAG_SMALL_PAGES_READY | FLAG_THUMBS_READY
            | FLAG_PDF_READY | FLAG_CONTENT_READY;

    /**
     * What the queue file vouches for once it parsed: the issue was saved and received whole,
     * with small pages, thumbnails and a valid PDF whose encryption key holds.
     */
    public boolean saved;
    public boolean received;
    public boolean hasSmallPages;
    public boolean isDownloaded;
    public boolean hasThumbnail;
    public boolean thumbnailsDownloaded;
    public boolean pdfSupported;
    public boolean pelriDorSupported;
    public boolean encryptionKeyValid;
    public boolean validPdf;

    public QueuedIssue(String cacheDir, long issueId) {
        super();

        this.cacheDir = new File(cacheDir);
        // fileSize holds the issue id from here on, and every path below and the root element name
        // are built from it.
        this.fileSize = issueId;
        // The readiness bits are set before parsing, so they stay even when the queue file is
        // missing or broken.
        stateFlags.set(defaultFlags);
        removeInvalidFiles();

        // Example: id 42 reads queue/42.xml, whose root element must be named m42.
        File queueFile = new File(getBaseDir(true), "queue/" + fileSize + ".xml");
        try (FileInputStream is = new FileInputStream(queueFile)) {
            RootElement root = new RootElement("m" + fileSize);
            root.getChild("issue-id").setEndTextElementListener(new IdentifierListener(this));
            root.getChild("title").setEndTextElementListener(new KeyListener(this));
            root.getChild("enable-smart").setEndTextElementListener(new EnabledListener(this));
            root.getChild("parent-name").setEndTextElementListener(new NameListener(this));
            root.getChild("country").setEndTextElementListener(new OwnerListener(this));
            root.getChild("language").setEndTextElementListener(new PathListener(this));
            root.getChild("pelridor-disabled").setEndTextElementListener(new VisibleListener(this));

            // These two elements are read as direct children of the root, outside DocumentInfo.
            root.getChild("Certificate").setEndTextElementListener(new SubtitleListener(this));
            root.getChild("EncryptionType").setEndTextElementListener(new OrderListener(this));

            Element diElem = root.getChild("DocumentInfo");
            diElem.getChild("IsRightToLeft").setEndTextElementListener(new ItemBooleanListener(this));
            // The counter starts at 0 and is given to the listener for each Page element, and its
            // final value becomes pageCount.
            MutableValue<Integer> pageCount = new MutableValue<>(0);
            diElem.getChild("Pages").getChild("Page").setEndTextElementListener(new CounterIncrementListener(this, pageCount));

            Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            // The statements from here run only after a parse with no exception. On SAXException
            // or IOException, pageCount and the flags below are not set, and this class's own
            // booleans stay false.
            this.pageCount = pageCount.value;
            ttsEnabled = 1;
            saved = true;
            received = true;
            hasSmallPages = true;
            pelriDor = true;
            autoSync = true;
            isDownloaded = true;
            isLocked = true;
            completed = true;
            hidden = true;
            downloaded = true;
            hasThumbnail = true;
            thumbnailsDownloaded = true;
            pdfSupported = true;
            pelriDorSupported = true;
            isSynced = true;
            encryptionKeyValid = true;
            validPdf = true;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public File getPdfFile() {
        // Example: id 42 gives issues/42/42.pdn under the base folder.
        return new File(getBaseDir(true), "issues/" + fileSize + "/" + fileSize + ".pdn");
    }

    @Override
    public File getPagesDir() {
        return new File(getBaseDir(true), "issues/" + fileSize + "/pages");
    }

    @Override
    public File getLayoutDir() {
        return new File(getBaseDir(true), "issues/" + fileSize + "/layout");
    }

    @Override
    public io.reactivex.Single<DocumentEvent> loadRegionsAsync(final boolean isPelriDor) {
        PublicationsLoader loader = new PublicationsLoader(this, isPelriDor);
        // The loader runs on a computation thread each time the Single is subscribed, and never
        // before then.
        return new SingleFromCallable<DocumentEvent>(loader).subscribeOn(Schedulers.computation());
    }

}
