package app.reader;

import com.evsanor.dravino.android.documents.DocumentReaderActivity;

/**
 * A task run on the document reader's UI thread. Kind 3 comes after a storage change while the
 * issue is still incomplete: the layout is loaded again from what is on storage now.
 */
public final class ReaderTask implements Runnable {
    public final DocumentReaderActivity reader;
    public final int kind;

    public ReaderTask(DocumentReaderActivity reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!reader.isFinishing()) {
            reader.loadDocument(true);
        }
    }
}
