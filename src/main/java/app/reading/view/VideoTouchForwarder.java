/*
 * Full-size touch layer that routes each event two ways. Non-move events inside the video's
 * rectangle, taken from the layoutParams margins and size, go to the web view shifted into its
 * coordinates. Touchscreen events also go to target while no full-screen player view is shown. It
 * always returns true, so it keeps receiving every event of a gesture.
 */
package app.reading.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.dravino.android.view.VideoWebView;

@SuppressLint("ViewConstructor")
public class VideoTouchForwarder extends View {

    public final VideoWebView videoWebView;
    public final View target;

    public VideoTouchForwarder(VideoWebView videoWebView, Context context, View target) {
        super(context);
        this.videoWebView = videoWebView;
        this.target = target;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Bounds are strict: with leftMargin 40 and width 300, only x from just above 40 to just
        // below 340 is forwarded. Move events are never forwarded.
        if ((event.getAction() != MotionEvent.ACTION_MOVE)
                && (event.getX() > videoWebView.layoutParams.leftMargin)
                && (event.getX() < videoWebView.layoutParams.leftMargin + videoWebView.layoutParams.width)
                && (event.getY() > videoWebView.layoutParams.topMargin)
                && (event.getY() < videoWebView.layoutParams.topMargin + videoWebView.layoutParams.height)) {

            // A copy is shifted so that target still gets the untouched event; the copy goes back
            // to the pool after dispatch.
            MotionEvent motionEvent = MotionEvent.obtain(event);
            motionEvent.setLocation(motionEvent.getX() - videoWebView.layoutParams.leftMargin,
                    motionEvent.getY() - videoWebView.layoutParams.topMargin);
            videoWebView.webView.dispatchTouchEvent(motionEvent);
            motionEvent.recycle();
        }

        // Only touchscreen events go on to target, in their original coordinates, and only while
        // the web player shows no full-screen view of its own.
        if ((event.getSource() == InputDevice.SOURCE_TOUCHSCREEN) && !videoWebView.customViewShown) {
            target.dispatchTouchEvent(event);
        }

        return true;
    }
}
