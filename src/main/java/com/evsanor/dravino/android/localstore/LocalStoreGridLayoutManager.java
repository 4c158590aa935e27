package com.evsanor.dravino.android.localstore;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class LocalStoreGridLayoutManager extends GridLayoutManager {
    /** A span count below one (the count is not known yet) starts with one row; setSpanCount sets it later. */
    public LocalStoreGridLayoutManager(Context context, int spanCount) {
        super(context, Math.max(1, spanCount));
        // Sections scroll sideways.
        setOrientation(HORIZONTAL);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
