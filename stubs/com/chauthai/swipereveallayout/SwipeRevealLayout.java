// Stand-in for the swipe-reveal-layout library's view: swiping its top child left reveals the child beneath it.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Only a left swipe is supported here, unlike the library, which can also reveal from the right,
 * top or bottom.
 */
public class SwipeRevealLayout extends FrameLayout {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    // How many layouts have run, whether a drag was aborted, and the drag helper.
    public int v;
    public boolean i;
    public final DragHelper r;

    private int state = STATE_CLOSE;
    private boolean lockDrag;
    private DragStateChangeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to FrameLayout here; the library also reads its drag edge, mode and
     * fling settings from them.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        r = new DragHelper();
    }

    private View mainView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout stacks the children here; the library places them itself according to its
        // drag edge and mode.
        super.onLayout(changed, left, top, right, bottom);
        i = false;
        View main = mainView();
        if (main != null && state == STATE_OPEN) {
            main.offsetLeftAndRight(-revealWidth() - main.getLeft());
        }
        v++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !lockDrag && r.helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) {
            return super.onTouchEvent(event);
        }
        r.helper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (r.helper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (dragStateChangeListener != null) {
                dragStateChangeListener.onDragStateChanged(newState);
            }
        }
    }

    private void moveTo(int left, boolean animation, int settledState, int movingState) {
        View main = mainView();
        i = false;
        if (main == null) {
            setState(settledState);
            return;
        }
        if (animation && r.helper.smoothSlideViewTo(main, left, main.getTop())) {
            setState(movingState);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            r.a();
            main.offsetLeftAndRight(left - main.getLeft());
            setState(settledState);
        }
    }

    // Closes the layout, covering the revealed child.
    public void e(boolean animation) {
        moveTo(0, animation, STATE_CLOSE, STATE_CLOSING);
    }

    // Opens the layout, showing the revealed child.
    public void g(boolean animation) {
        moveTo(-revealWidth(), animation, STATE_OPEN, STATE_OPENING);
    }

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    // Drags the top child between closed and open.
    public final class DragHelper extends ViewDragHelper.Callback {
        final ViewDragHelper helper = ViewDragHelper.create(SwipeRevealLayout.this, 1.0f, this);

        // Stops any drag or settling at once.
        public void a() {
            i = true;
            helper.abort();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            i = false;
            return !lockDrag && child == mainView();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-revealWidth(), Math.min(0, left));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return revealWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any leftward fling opens the layout here; the library opens or closes on a fling
            // only past its minimum fling velocity.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -revealWidth() / 2);
            helper.settleCapturedViewAt(open ? -revealWidth() : 0, releasedChild.getTop());
            setState(open ? STATE_OPENING : STATE_CLOSING);
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setState(STATE_DRAGGING);
            } else if (dragState == ViewDragHelper.STATE_IDLE && !i) {
                View main = mainView();
                setState(main != null && main.getLeft() < 0 ? STATE_OPEN : STATE_CLOSE);
            }
        }
    }
}
