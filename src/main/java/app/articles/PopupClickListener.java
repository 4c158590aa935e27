/*
 * Click handler for a popup shown by NewsFeedController. Both modes slide the popup out with
 * host.slideOutAnimation for the stored offset and tint view. Mode 0 then records Newsfeed as the
 * user's start activity through setUserStartActivity with true; any other mode writes 0 under
 * user_start_activity_ask instead.
 */
package app.articles;

import android.view.View;

import app.di3.AppComponent2;
import nn.Intrinsics;

public final class PopupClickListener implements View.OnClickListener {
    /**
     * 0 selects the start-activity branch; every other value takes the default branch.
     */
    public final int mode;
    public final View popup;
    public final NewsFeedController host;
    public final int popupOffset;
    public final View tint;

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                View popup = this.popup;
                NewsFeedController host = this.host;
                int popupOffset = this.popupOffset;
                View tint = this.tint;

                Intrinsics.e(host, "this$0");
                Intrinsics.d(tint, "tint");
                Intrinsics.d(popup, "popup");
                popup.startAnimation(host.slideOutAnimation(popupOffset, tint, popup));
                AppComponent2.current().getBooksProvider().setUserStartActivity("Newsfeed", true);
                break;
            default:
                popup = this.popup;
                host = this.host;
                popupOffset = this.popupOffset;
                tint = this.tint;

                Intrinsics.e(host, "this$0");
                Intrinsics.d(tint, "tint");
                Intrinsics.d(popup, "popup");
                popup.startAnimation(host.slideOutAnimation(popupOffset, tint, popup));
                // apply writes the preference asynchronously, so onClick returns without waiting
                // for the write.
                AppComponent2.current().getBooksProvider().preferences.edit().putInt("user_start_activity_ask", 0).apply();
                break;
        }
    }

    public PopupClickListener(View popup, NewsFeedController host, int popupOffset, View tint, int mode) {
        this.mode = mode;
        this.popup = popup;
        this.host = host;
        this.popupOffset = popupOffset;
        this.tint = tint;
    }
}
