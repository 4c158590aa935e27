package app.callbacks;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * The reader confirmed loading an issue whose download could not resume on the current network:
 * the item may now load on any network, and its download goes on.
 */
public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final MyLibraryPresenter presenter;
    public final MyLibraryItem item;

    public DownloadConfirmListener(MyLibraryPresenter presenter, MyLibraryItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        item.allowAnyNetwork = true;
        item.resumeDownload(false);
    }
}
