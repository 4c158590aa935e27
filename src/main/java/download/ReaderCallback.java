/*
 * Reacts to storage changes for one of two targets, chosen by the constructor used. A
 * DownloadService target refreshes its downloads using the current network state. For a
 * DocumentReaderActivity target, it posts a ReaderTask to the UI thread when the item is not yet
 * complete; otherwise it dismisses the loading dialog and shows the requested page.
 */
package download;

import android.app.Dialog;

import com.evsanor.dravino.android.core.downloading.DownloadService;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.documents.DocumentReaderActivity;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;

import app.common.NetworkUtils;
import app.common.StorageHelper;
import app.reader.ReaderTask;

import nn.h_2;

public final class ReaderCallback implements StorageHelper.StorageListener {
    public final int type;
    public final Object target;

    public ReaderCallback(DownloadService target) {
        this.type = 0;
        this.target = target;
    }

    public ReaderCallback(DocumentReaderActivity target) {
        this.type = 1;
        this.target = target;
    }

    @Override
    public final void onStorageChanged(boolean isAvailable, boolean isWritable) {
        switch (type) {
            case 0:
                ((DownloadService) target).refreshDownloads(NetworkUtils.isNetworkConnected());
                break;
            default:
                DocumentReaderActivity reader = (DocumentReaderActivity) target;
                h_2.e(reader, "this$0");
                // The isRefreshing flag keeps a second notification from starting the same work
                // during this call, and nothing runs once the activity is finishing.
                if (!reader.isRefreshing && !reader.isFinishing()) {
                    reader.isRefreshing = true;
                    MyLibraryItem item = reader.mItem;
                    if (item != null) {
                        if (!item.isComplete()) {
                            reader.runOnUiThread(new ReaderTask(reader, 3));
                        } else {
                            // The page is set only when a loading dialog exists, so a complete
                            // item with no dialog leaves the view unchanged.
                            Dialog dialog = reader.loadingDialog;
                            if (dialog != null) {
                                dialog.dismiss();
                                BaseRenderView baseRenderView = reader.renderView;
                                if (baseRenderView != null) {
                                    MyLibraryItem currentItem = reader.mItem;
                                    if (currentItem != null) {
                                        baseRenderView.setCurrentPage(currentItem.document.getPage(reader.requestedPage));
                                    } else {
                                        h_2.l("mItem");
                                        throw null;
                                    }
                                }
                            }
                        }
                        // Cleared right after posting, so when this runs off the UI thread the
                        // posted task may still be pending.
                        reader.isRefreshing = false;
                        break;
                    } else {
                        // A null item ends in throw null, which raises a NullPointerException,
                        // after h_2.l is given the field name.
                        h_2.l("mItem");
                        throw null;
                    }
                }
                break;
        }
    }
}
