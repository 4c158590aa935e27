package common.app.shared.core.widget;

import android.view.View;

/**
 * Told when a page's content scrolls, so the screen can move its toolbar along; dy -1 with dx 0
 * after a reset means the page is back at its top.
 */
public interface ScrollCallback {
    void onScrolled(View page, int dx, int dy);
}
