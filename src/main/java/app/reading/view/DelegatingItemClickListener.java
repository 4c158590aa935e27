/*
 * Relays list item clicks to a PickerDialog together with the real listener, so the dialog decides
 * how, or whether, the click reaches that listener.
 */
package app.reading.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards item clicks to {@link PickerDialog#notifyItemClick}.
 */
public final class DelegatingItemClickListener implements AdapterView.OnItemClickListener {
    public final PickerDialog target;
    public final AdapterView.OnItemClickListener listener;

    public DelegatingItemClickListener(PickerDialog target, AdapterView.OnItemClickListener listener) {
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every click goes through the dialog; ArticleMenuPopup, for one, forwards it unchanged.
        this.target.notifyItemClick(parent, view, position, id, this.listener);
    }
}
