/*
 * A plain RecyclerView holder that keeps the inflated interest cell view in a field.
 */
package app.feed.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class InterestViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public InterestViewHolder(View view) {
        super(view);
        this.view = view;
    }
}
