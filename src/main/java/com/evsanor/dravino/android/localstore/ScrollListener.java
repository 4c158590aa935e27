package com.evsanor.dravino.android.localstore;

import android.view.View;

/**
 * Told the new scroll position of a local store scroll view each time it really moves.
 */
public interface ScrollListener {
    void onScroll(View view, int x, int y);
}
