/*
 * Shows the collections of a channel in a RecyclerView. It reads them live from the bound
 * ChannelViewHolder on every count and bind, and keeps no list of its own.
 */
package app.feed.viewholder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

/**
 * Lists the titles of the collections of the channel that host has bound (channel.data.collections).
 */
public class CollectionAdapter extends app.reading.view.BaseRecyclerAdapter {
    /**
     * Read on every count and bind, so the channel must be set before the list is laid out; a null
     * channel, data or collections list throws.
     */
    public final ChannelViewHolder host;

    public CollectionAdapter(ChannelViewHolder collectionsViewHolder) {
        this.host = collectionsViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a plain username layout whose text view gets one collection title.
        return new bookmarks.UsernameViewHolder(ViewInflater.inflate(parent, R.layout.simple_user_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((bookmarks.UsernameViewHolder) holder).usernameView.setText(this.host.channel.data.collections.get(position).title);
    }

    @Override
    public int getItemCount() {
        return this.host.channel.data.collections.size();
    }
}
