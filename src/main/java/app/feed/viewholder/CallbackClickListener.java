/*
 * Click listener that hands its fixed string to onFilterChanged, but only when the flow listener
 * is a TextActionPanel.TextActionHandler; any other listener makes the click do nothing.
 */
package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;
import app.dialogs.TextActionPanel;

public class CallbackClickListener implements View.OnClickListener {

    public final FlowListener listener;
    public final String value;

    public CallbackClickListener(OpinionViewHolder owner, FlowListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (listener instanceof TextActionPanel.TextActionHandler) {
            ((TextActionPanel.TextActionHandler) listener).onFilterChanged(value);
        }
    }
}
