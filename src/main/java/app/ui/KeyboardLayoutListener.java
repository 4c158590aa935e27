/*
 * Watches global layout passes to detect the on-screen keyboard and adjust the reader's article
 * overlay. Keyboard height is the root view height minus the visible frame height. The listener
 * acts only when that height changes, and only while the overlay is visible.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.dravino.android.NewspaperView;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NewspaperView view;
    public int lastKeyboardHeight;

    public KeyboardLayoutListener(NewspaperView view) {
        this.view = view;
        lastKeyboardHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        if (view.pelriDorView != null) {
            Rect rect = new Rect();
            final View rootView = view.getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);
            final int rootViewHeight = rootView.getRootView().getHeight();
            // Example: a root 2000 tall with a visible frame 1200 tall gives a keyboard height of
            // 800.
            final int keyboardHeight = rootViewHeight - (rect.bottom - rect.top);

            if (keyboardHeight != lastKeyboardHeight) {
                if (view.pelriDorView.getVisibility() == View.VISIBLE) {

                    // More than a third of the root counts as an open keyboard, so 800 > 666 hides
                    // the overlay. A smaller height pins the overlay below the status bar.
                    if (keyboardHeight > rootViewHeight / 3) {
                        view.pelriDorView.hide();
                    } else {
                        view.pelriDorView.setTop(UiUtils.getStatusBarHeight(view));
                    }
                    // The height is recorded only while the overlay is visible, so a change seen
                    // while it is hidden is handled again later.
                    lastKeyboardHeight = keyboardHeight;
                }
            }
        }
    }

}
