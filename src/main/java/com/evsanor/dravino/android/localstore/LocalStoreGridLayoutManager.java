package com.evsanor.dravino.android.localstore;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class LocalStoreGridLayoutManager extends GridLayoutManager {
    public LocalStoreGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Sections scroll sideways.
        setOrientation(HORIZONTAL);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
