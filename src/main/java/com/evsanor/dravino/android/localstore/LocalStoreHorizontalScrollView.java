/*
 * Reports each change of scroll position to an optional ScrollListener and keeps the last
 * position, so notifyScrollListener can send it again when asked.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.evsanor.dravino.android.localstore.ScrollListener;

public class LocalStoreHorizontalScrollView extends HorizontalScrollView {
    public int lastScrollX;
    public int lastScrollY;
    public ScrollListener scrollListener;

    public LocalStoreHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public void notifyScrollListener() {
        if (scrollListener != null)
            scrollListener.onScroll(this, lastScrollX, lastScrollY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Gestures with more than one finger are never intercepted, so they pass to the children;
        // an error from the platform's interception is printed and treated as no interception.
        if (event.getPointerCount() > 1)
            return false;

        try {
            return super.onInterceptTouchEvent(event);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Reports only when the position differs from the stored one, and the stored values are
        // updated either way.
        if (scrollListener != null && (lastScrollX != x || lastScrollY != y))
            scrollListener.onScroll(this, x, y);
        lastScrollX = x;
        lastScrollY = y;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        // Returning false stops focus from moving into the children when this view is asked for
        // focus.
        return false;
    }
}
