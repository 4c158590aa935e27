package com.evsanor.dravino.android.localstore;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class LocalStoreGridLayoutManager extends GridLayoutManager {
    public LocalStoreGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Passes 0 to n during construction, before any layout.
        n(0);
    }

    @Override
    public boolean K() {
        return false;
    }
}
