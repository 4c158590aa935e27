// Stand-in for the over-scroll bounce library's decorator base (OverScrollBounceEffectDecoratorBase by its shape; a modified copy with states 4 and 5, renamed).
package fq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view past its edge when the user pulls it there, and lets it bounce back on release.
 * States: 0 idle, 1 dragging past the start, 2 dragging past the end, 3 bouncing back, 4 dragged as
 * far as the over-scroll goes, 5 released from there (the bounce back follows).
 */
public abstract class d_2 implements a_2, View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;
    public static final int STATE_BOUNCE_BACK = 3;
    public static final int STATE_OVER_SCROLLED = 4;
    public static final int STATE_RELEASED = 5;

    /** Drag distance per pixel of touch movement, as the library's default. */
    public static final float TOUCH_DRAG_RATIO = 3f;
    public static final long BOUNCE_BACK_MILLIS = 300;

    public final OverScrollAdapter adapter;
    /** The state listener. */
    public b_2 g;
    /** The update listener. */
    public c_2 h;

    public int state = STATE_IDLE;
    private float lastY;
    private boolean tracking;
    private ValueAnimator bounceBack;

    public d_2(OverScrollAdapter adapter) {
        this.adapter = adapter;
        View view = adapter.getView();
        view.setOnTouchListener(this);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView() {
        return adapter.getView();
    }

    /** The farthest the view is dragged past its edge, in pixels. */
    public float maxOffset() {
        return getView().getHeight() / 4f;
    }

    public abstract float translation();

    public abstract void translate(float offset);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                tracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return onRelease();
            default:
                return false;
        }
    }

    private boolean onMove(MotionEvent event) {
        float y = event.getY();
        if (!tracking) {
            lastY = y;
            tracking = true;
            return false;
        }
        float delta = y - lastY;
        lastY = y;
        float offset = translation();
        if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) {
            boolean fromStart = delta > 0 && adapter.isInAbsoluteStart();
            boolean fromEnd = delta < 0 && adapter.isInAbsoluteEnd();
            if (!fromStart && !fromEnd) return false;
            if (bounceBack != null) bounceBack.cancel();
            setState(fromStart ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE);
        }
        boolean startSide = offset > 0 || (offset == 0 && delta > 0);
        float next = offset + delta / TOUCH_DRAG_RATIO;
        // Dragging back across the edge hands the touch back to the view's own scrolling.
        if (startSide ? next <= 0 : next >= 0) {
            translate(0);
            update(0);
            setState(STATE_IDLE);
            return false;
        }
        float max = maxOffset();
        if (max > 0 && Math.abs(next) >= max) {
            next = startSide ? max : -max;
            if (state != STATE_OVER_SCROLLED) setState(STATE_OVER_SCROLLED);
        } else if (state == STATE_OVER_SCROLLED) {
            setState(startSide ? STATE_DRAG_START_SIDE : STATE_DRAG_END_SIDE);
        }
        translate(next);
        update(next);
        return true;
    }

    private boolean onRelease() {
        if (state == STATE_IDLE || state == STATE_BOUNCE_BACK) return false;
        if (state == STATE_OVER_SCROLLED) setState(STATE_RELEASED);
        setState(STATE_BOUNCE_BACK);
        bounceBack = ValueAnimator.ofFloat(translation(), 0f);
        bounceBack.setDuration(BOUNCE_BACK_MILLIS);
        bounceBack.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            translate(value);
            update(value);
        });
        bounceBack.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                setState(STATE_IDLE);
                if (h != null) h.a();
            }
        });
        bounceBack.start();
        return true;
    }

    private void update(float offset) {
        if (h != null) h.c(this, state, offset);
    }

    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (g != null) g.b(this, oldState, newState);
    }
}
