/*
 * Passes a fixed text to the listener's onFilterChanged when a view is clicked; with a null
 * listener the click does nothing.
 */
package app.feed.viewholder;

import android.view.View;

public class TextClickListener implements View.OnClickListener {
    public final app.seltanix.ui.FlowListener listener;
    public final String text;

    public TextClickListener(OpinionViewHolder menuSections, app.seltanix.ui.FlowListener listener2, String str) {
        this.listener = listener2;
        this.text = str;
    }

    @Override
    public void onClick(View view) {
        // The FlowListener is used through its TextActionHandler type.
        app.dialogs.TextActionPanel.TextActionHandler listener = this.listener;
        if (listener != null) {
            listener.onFilterChanged(this.text);
        }
    }
}
