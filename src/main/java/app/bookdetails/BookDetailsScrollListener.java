/*
 * Watches the details page scroll and shows the toolbar title and subtitle only while the book's
 * own title is off screen, so the title is visible in one place at a time.
 */
package app.bookdetails;

import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class BookDetailsScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final BookDetailsController target;

    public BookDetailsScrollListener(BookDetailsController bookDetailsController) {
        this.target = bookDetailsController;
    }

    // Hides the toolbar title while the book title itself is visible on screen.
    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int scrollX, int scrollY) {
        boolean localVisibleRect;
        // getHitRect fills the rect with the scroll view's bounds, then getLocalVisibleRect
        // overwrites it and reports whether any part of the title is visible.
        Rect rect = new Rect();
        FrameLayout frameLayout = this.target.scrollView;
        if (frameLayout != null) {
            frameLayout.getHitRect(rect);
        }
        TextView textView = this.target.bookTitle;
        // A missing title view counts as not visible, so the toolbar text is shown.
        if (textView == null) {
            localVisibleRect = false;
        } else {
            localVisibleRect = textView.getLocalVisibleRect(rect);
        }
        if (localVisibleRect) {
            TextView textView2 = this.target.toolbarTitle;
            if (textView2 != null) {
                // GONE (8) hides the toolbar text and removes its space; VISIBLE (0) below brings
                // it back.
                textView2.setVisibility(8);
            }
            TextView textView3 = this.target.toolbarSubtitle;
            if (textView3 != null) {
                textView3.setVisibility(8);
                return;
            }
            return;
        }
        TextView textView4 = this.target.toolbarTitle;
        if (textView4 != null) {
            textView4.setVisibility(0);
        }
        TextView textView5 = this.target.toolbarSubtitle;
        if (textView5 != null) {
            textView5.setVisibility(0);
        }
    }
}
