package com.evsanor.dravino.android.mylibrary;

import android.content.DialogInterface;

import core.app.main.base.library.LibraryListAdapter;

/**
 * "Yes" of My Library's delete dialog: deletes the issues picked on the page, then runs onDeleted.
 */
public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final LibraryListAdapter adapter;
    public final Runnable onDeleted;

    public ConfirmDeleteListener(LibraryListAdapter adapter, Runnable onDeleted) {
        this.adapter = adapter;
        this.onDeleted = onDeleted;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        adapter.deleteSelected();
        if (onDeleted != null) {
            onDeleted.run();
        }
    }
}
