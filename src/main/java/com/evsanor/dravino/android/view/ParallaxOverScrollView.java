/*
 * A nested scroll view with an over-scroll decoration that reports scroll changes, over-scroll
 * offsets and a debounced scroll-finished event to a single ScrollListener. The finished event is
 * message 1 on a Handler, scheduled 300 ms after the decoration's callbacks. It therefore fires
 * only after 300 ms with no new callbacks, passing the current scrollY. On detach the handler is
 * dropped together with any pending message, and it is recreated on attach.
 */
package com.evsanor.dravino.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import overscroll.NestedScrollViewOverScrollAdapter;

import app.reading.load.UiEventHandler;

public class ParallaxOverScrollView extends NestedScrollView {
    public final static int DEFAULT_STATE = 0;

    public interface ScrollListener {
        void onScrollFinished(int scrollY);

        void onOverScrolled(float offset);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollListener listener;

    public Handler scrollHandler = newScrollHandler();

    @SuppressLint("HandlerLeak")
    private Handler newScrollHandler() {
        return new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; any other code is ignored.
            if (msg != null) {

                switch (msg.what) {

                    case 1:
                        if (listener != null) {
                            listener.onScrollFinished(getScrollY());
                        }
                        break;
                }
            }
        }
        };
    }

    public ParallaxOverScrollView(Context context) {
        super(context);
        initScrollHandling();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollHandling();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollHandling();
    }

    /**
     * Wraps this view in a NestedScrollViewOverScrollAdapter, builds the decoration from it, and
     * installs two callbacks on that decoration.
     */
    public final void initScrollHandling() {

        final fq.d_2 overScrollDecor = new fq.e_2(new NestedScrollViewOverScrollAdapter(this));

        overScrollDecor.h = new fq.c_2() {
            @Override
            public void a() {
                // a() always restarts the 300 ms finish timer.
                if (scrollHandler != null) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }
            }

            @Override
            public void c(fq.a_2 source, int delta, float offset) {

                // Here the timer is pushed back only if one is already pending, so this callback
                // alone never starts one. If a() runs at 0 ms and this runs at 200 ms, the finish
                // moves from 300 to 500 ms.
                if (scrollHandler != null && scrollHandler.hasMessages(1)) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessageDelayed(1, 300);
                }

                if (listener != null) {
                    listener.onOverScrolled(offset);
                }
            }
        };

        overScrollDecor.g = new UiEventHandler(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the handler that onDetachedFromWindow set to null, so a view added back to a
        // window still gets finish events.
        if (scrollHandler == null) {
            scrollHandler = newScrollHandler();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing message 1 before dropping the handler keeps a pending finish from reaching the
        // listener after detach; the null checks in the callbacks cover calls made between detach
        // and reattach.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(1);
            scrollHandler = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }
}
