package app.hub.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * The sorting spinner's entries. selected is shared with the spinner's listener, so the order in
 * use is the one marked in the drop-down list.
 */
public final class SortingSpinnerAdapter extends ArrayAdapter<SearchHolder.SortingItem> {
    public final Ref.IntRef selected;

    public SortingSpinnerAdapter(Ref.IntRef selected, Context context, int resource, List<SearchHolder.SortingItem> items) {
        super(context, resource, items);
        this.selected = selected;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setActivated(position == selected.element);
        return view;
    }
}
