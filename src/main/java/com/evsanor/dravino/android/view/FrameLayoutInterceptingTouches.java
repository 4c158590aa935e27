package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows every touch to its listener before its children get it; the touch is
 * taken from the children only when the listener consumes it.
 */
public class FrameLayoutInterceptingTouches extends FrameLayout {
    public OnTouchListener interceptTouchListener;

    public FrameLayoutInterceptingTouches(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchListener(OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchListener != null && interceptTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
