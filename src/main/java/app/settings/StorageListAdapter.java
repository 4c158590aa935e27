/*
 * Adapts a list of PopupMenu entries to rows of a storage-choice list. Each row shows the entry's
 * title as checked text and its subtitle in a second text view, and is enabled or disabled from
 * the entry's flag. A row is inflated only when the list has no recycled view to reuse.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.popup.PopupMenu;

import com.evsanor.dravino.android.china.R;

import java.util.List;

/**
 * Adapter for the list of available storage options
 */
public class StorageListAdapter extends BaseAdapter {

    public final List items;
    public final FragmentActivity activity;

    public StorageListAdapter(List items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so the new view is not attached to the list here.
            view = LayoutInflater.from(activity).inflate(R.layout.storage_list_item, null);
        }

        // Every element must be a PopupMenu, or this cast throws.
        PopupMenu item = (PopupMenu)items.get(i);
        view.setEnabled(item.enabled);

        CheckedTextView lbl = (CheckedTextView)view.findViewById(R.id.title);
        lbl.setChecked(item.checked);
        lbl.setText(item.title);

        TextView count = (TextView)view.findViewById(R.id.count);
        count.setText(item.subtitle);
        return view;
    }
}
