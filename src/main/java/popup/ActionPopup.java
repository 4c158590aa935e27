/*
 * Turns a tap on a ListPopup entry into a call to the listener with the popup's anchor view, the
 * popup itself and the entry's position.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import app.reading.view.ListPopup;

/**
 * A list popup of actions; the chosen entry goes to the listener with its position.
 */
public class ActionPopup extends ListPopup {

    public interface OnActionSelectedListener {
        void onActionSelected(View anchor, ActionPopup popup, int position);
    }

    public OnActionSelectedListener actionListener;

    public ActionPopup(Context context, OnActionSelectedListener listener) {
        super(context);
        this.actionListener = listener;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The field is read at tap time, so a listener set or cleared later takes effect;
                // with null the tap is dropped.
                if (actionListener != null) {
                    actionListener.onActionSelected(getAnchorView(), ActionPopup.this, position);
                }
            }
        });
    }
}
