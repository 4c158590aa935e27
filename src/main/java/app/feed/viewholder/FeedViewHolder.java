package app.feed.viewholder;

import androidx.recyclerview.widget.RecyclerView;

import app.reading.view.RecyclableAdapter;

/**
 * The list of a channel's collections shown in its collections dialog; outer is the channel
 * header that opened it, which opens the collection picked.
 */
public abstract class FeedViewHolder extends RecyclableAdapter<RecyclerView.ViewHolder> {

    public final ChannelViewHolder outer;

    public FeedViewHolder(ChannelViewHolder outer) {
        this.outer = outer;
    }
}
