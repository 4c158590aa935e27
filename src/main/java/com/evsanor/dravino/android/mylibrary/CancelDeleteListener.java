package com.evsanor.dravino.android.mylibrary;

import android.content.DialogInterface;

import core.app.main.base.library.LibraryListAdapter;

/**
 * "No" of My Library's delete dialog: nothing is deleted, and the page drops its picks.
 */
public class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final LibraryListAdapter adapter;

    public CancelDeleteListener(LibraryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        adapter.clearSelection();
    }
}
