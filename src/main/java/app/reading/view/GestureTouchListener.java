/*
 * Turns raw touch events on a view into gesture hooks. Each event goes first to PinchState, and
 * only when that does not report a finished pinch is it fed to a GestureDetector. The detector's
 * TapFlingListener maps single taps, double taps and horizontal flings onto the overridable
 * methods. PinchState keeps its flags between events, and onTouch never consumes an event.
 */
package app.reading.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public final PinchState pinchState = new PinchState();

    public GestureTouchListener() {
        gestureDetector = new GestureDetector(new TapFlingListener());
    }

    @SuppressWarnings("EmptyMethod")
    public void onSwipeRight() {

    }

    @SuppressWarnings("EmptyMethod")
    public void onSwipeLeft() {

    }

    // Has no base implementation.
    @SuppressWarnings({ "EmptyMethod" })
    public void onSingleTap(MotionEvent event) {
        // Every single tap-up reaches this method through TapFlingListener, so a subclass in use
        // has to override it.
        throw new NullPointerException();
    }

    // Has no base implementation.
    public void onPinch() {
        throw new NullPointerException();
    }

    public void onDoubleTap() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The event that completes a pinch is withheld from the detector; all other events,
        // including the rest of the pinch, still reach it.
        boolean pinched = pinchState.handleEvent(event);

        if (!pinched) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;

    }

    public final class TapFlingListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            GestureTouchListener.this.onSingleTap(event);
            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            GestureTouchListener.this.onDoubleTap();
            return false;
        }

        @Override
        public boolean onFling(@NonNull MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // A swipe needs mostly horizontal travel over 100 and horizontal speed over 100;
                // e.g. diffX -150, diffY 40, velocityX -300 passes all three and calls
                // onSwipeLeft.
                if ((Math.abs(diffX) > Math.abs(diffY))
                        && (Math.abs(diffX) > SWIPE_MIN_DISTANCE)
                        && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Tracks a two-finger gesture across events; initialSpan is -1 when no baseline distance is
     * held.
     */
    public final class PinchState {

        public boolean pinching;
        public int initialSpan;
        public int pointerCount;

        boolean handleEvent(MotionEvent event) {
            pointerCount = event.getPointerCount();
            boolean processed = false;

            int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_POINTER_2_DOWN) {

                if (pointerCount > 1) {
                    pinching = true;
                    initialSpan = pointerDistance(event);
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                pinching = false;
                initialSpan = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && pinching && pointerCount > 1) {

                // Example: baseline 300 and current span 180 differ by 120, over 100, so onPinch
                // fires and the state resets, which stops it firing again until a new second
                // pointer goes down; spreading counts the same.
                if (initialSpan != -1 && (Math.abs((initialSpan - pointerDistance(event))) > 100)) {
                    processed = true;
                    pinching = false;
                    initialSpan = -1;
                    GestureTouchListener.this.onPinch();
                }
            }
            return processed;
        }

        /**
         * Needs at least two pointers, which callers check through pointerCount; the distance is
         * truncated to an int.
         */
        public final int pointerDistance(MotionEvent ev) {
            float x = ev.getX(0) - ev.getX(1);
            float y = ev.getY(0) - ev.getY(1);
            return (int) Math.sqrt(x * x + y * y);
        }
    }
}
