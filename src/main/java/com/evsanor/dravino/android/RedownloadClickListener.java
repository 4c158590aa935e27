package com.evsanor.dravino.android;

import android.content.DialogInterface;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

/**
 * The redownload button of the reader's invalid-PDF dialog: once access is allowed, the issue's
 * download is cancelled, its files and state are reset, and it is downloaded again. The reader
 * stays open.
 */
public final class RedownloadClickListener implements DialogInterface.OnClickListener {
    public final NewspaperView newspaperView;

    public RedownloadClickListener(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        final MyLibraryItem issue = newspaperView.issue;
        newspaperView.runIfWifiAllowed(new Runnable() {
            @Override
            public void run() {
                issue.cancelDownloadTasks();
                issue.clearFiles();
                issue.resetState();
                issue.updateState(true);
            }
        }, issue);
    }
}
