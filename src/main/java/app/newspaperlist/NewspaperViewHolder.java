package app.newspaperlist;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One cover in the row of related publications (NewspaperListView).
 */
public class NewspaperViewHolder extends RecyclerView.ViewHolder {
    public final ImageView coverView;

    public NewspaperViewHolder(ImageView coverView) {
        super(coverView);
        this.coverView = coverView;
    }

    public View getView() {
        return itemView;
    }
}
