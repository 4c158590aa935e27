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

/**
 * Library item rebuilt from a queued-issue XML file. The issue id serves as the file name and as
 * the directory name under issues/.
 */
public class QueuedIssue extends MyLibraryItem {
    public QueuedIssue(String cacheDir, long issueId) {
        super();

        this.cacheDir = new File(cacheDir);
        // fileSize holds the issue id here, and every path below is built from it.
        this.fileSize = issueId;
        stateFlags.set(defaultFlags);
        // Runs before the queue file is read, so cleanup depends only on the id and the base
        // directory.
        removeInvalidFiles();

        File queueFile = new File(getBaseDir(true), "queue/" + fileSize + ".xml");
        try {
            FileInputStream is = new FileInputStream(queueFile);
            // The root element is expected to be named "m" plus the issue id, for example m42.
            RootElement root = new RootElement("m" + fileSize);
            root.getChild("issue-id").setEndTextElementListener(new IdentifierListener(this));
            root.getChild("title").setEndTextElementListener(new KeyListener(this));
            root.getChild("enable-smart").setEndTextElementListener(new EnabledListener(this));
            root.getChild("parent-name").setEndTextElementListener(new NameListener(this));
            root.getChild("country").setEndTextElementListener(new OwnerListener(this));
            root.getChild("language").setEndTextElementListener(new PathListener(this));
            root.getChild("pelridor-disabled").setEndTextElementListener(new VisibleListener(this));

            root.getChild("Certificate").setEndTextElementListener(new SubtitleListener(this));
            root.getChild("EncryptionType").setEndTextElementListener(new OrderListener(this));

            Element diElem = root.getChild("DocumentInfo");
            diElem.getChild("IsRightToLeft").setEndTextElementListener(new ItemBooleanListener(this));
            MutableValue<Integer> pageCount = new MutableValue<>(0);
            // Adds one for each Page element. The total is copied into pageCount only after the
            // parse completes.
            diElem.getChild("Pages").getChild("Page").setEndTextElementListener(new CounterIncrementListener(this, pageCount));

            Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            this.pageCount = pageCount.value;
            // These flags are set only when the file parsed. On a missing file or a parse error,
            // the item keeps its defaults.
            progressState = 1;
            saved = true;
            received = true;
            hasSmallPages = true;
            pelriDor = true;
            autoSync = true;
            isDownloaded = true;
            locked = true;
            completed = true;
            hidden = true;
            downloaded = true;
            hasThumbnail = true;
            thumbnailsDownloaded = true;
            pdfSupported = true;
            pelriDorSupported = true;
            synced = true;
            encryptionKeyValid = true;
            validPdf = true;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public File getPdfFile() {
        // For issue 42 this is issues/42/42.pdn under the base directory.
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
    public am.v_2<DocumentEvent> loadRegionsAsync(final boolean isPelriDor) {
        PublicationsLoader loader = new PublicationsLoader(this, isPelriDor);
        return new nm.k_2<DocumentEvent>(loader, 1).C(wm.a_2.b);
    }

}
