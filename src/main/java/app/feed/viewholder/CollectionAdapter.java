package app.feed.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

/**
 * Lists the names in host.item.collections.items.
 */
public class CollectionAdapter extends app.reading.view.BaseRecyclerAdapter {
    public final CollectionsViewHolder host;

    public CollectionAdapter(CollectionsViewHolder collectionsViewHolder) {
        this.host = collectionsViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new bookmarks.UsernameViewHolder(com.google.android.material.datepicker.c_2.a(parent, R.layout.simple_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((bookmarks.UsernameViewHolder) holder).usernameView.setText(this.host.item.collections.items.get(position).name);
    }

    @Override
    public int getItemCount() {
        // Count and bound rows read the host's list on every call, so that list must not change
        // without notifying the adapter.
        return this.host.item.collections.items.size();
    }
}
