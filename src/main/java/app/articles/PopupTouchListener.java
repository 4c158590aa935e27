/*
 * Touch handler that starts the same slide-out animation as PopupClickListener, for the stored
 * offset and tint view, on any touch event it receives.
 */
package app.articles;

import android.view.MotionEvent;
import android.view.View;

import nn.Intrinsics;

public final class PopupTouchListener implements View.OnTouchListener {
    public final View popup;
    public final NewsFeedController host;
    public final int popupOffset;
    public final View tint;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View popup = this.popup;
        NewsFeedController host = this.host;
        int popupOffset = this.popupOffset;
        View tint = this.tint;
        Intrinsics.e(host, "this$0");
        Intrinsics.d(tint, "tint");
        Intrinsics.d(popup, "popup");
        popup.startAnimation(host.slideOutAnimation(popupOffset, tint, popup));
        // Returning false leaves the event unconsumed, so the touched view still gets it for its
        // own handling.
        return false;
    }

    public PopupTouchListener(View popup, NewsFeedController host, int popupOffset, View tint) {
        this.popup = popup;
        this.host = host;
        this.popupOffset = popupOffset;
        this.tint = tint;
    }
}
