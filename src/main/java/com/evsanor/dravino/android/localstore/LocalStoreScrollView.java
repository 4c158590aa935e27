/*
 * A ScrollView that reports scroll position changes to an optional ScrollListener, but only when
 * the position differs from the last one it recorded. It keeps that last position in public
 * fields. It does not intercept gestures with more than one pointer.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.evsanor.dravino.android.localstore.ScrollListener;

public class LocalStoreScrollView extends ScrollView
{
    /**
     * These fields hold the position from the last onScrollChanged call, and notifyScrollListener
     * resends them.
     */
    public int lastScrollY = 0;
    public int lastScrollX = 0;
    public ScrollListener scrollListener;

    public LocalStoreScrollView(Context context)
    {
        super(context);
	}

	public LocalStoreScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
    }

    public LocalStoreScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * The stored position is sent even when it has not changed.
     */
    public void notifyScrollListener()
    {
        if (scrollListener != null)
        {
            scrollListener.onScroll(LocalStoreScrollView.this, lastScrollX, lastScrollY);
        }
    }

    // Multi-touch events are not intercepted, and errors thrown by the base implementation are swallowed
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (event.getPointerCount() > 1)
        {
            return false;
        }
        else
        {
            try
            {
                return super.onInterceptTouchEvent(event);
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // A change back to the same position is not reported, but the stored position is still
        // updated.
        if (scrollListener != null && !(lastScrollX == l && lastScrollY == t))
        {
            scrollListener.onScroll(LocalStoreScrollView.this, l, t);
        }
        lastScrollX = l;
        lastScrollY = t;
    }

    public void setScrollListener(ScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
	}
}
