/*
 * Forwards a click to a given text view by calling its click handler, so a second view triggers
 * the same action.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

public final class ForwardClickListener implements View.OnClickListener {
    public final int mode;
    public final TextView target;

    @Override
    public final void onClick(View v) {
        // Both branches make the same call, so the mode value does not change the result.
        switch (this.mode) {
            case 0:
                this.target.callOnClick();
                return;
            default:
                this.target.callOnClick();
                return;
        }
    }

    public ForwardClickListener(TextView textView, int i) {
        this.mode = i;
        this.target = textView;
    }
}
