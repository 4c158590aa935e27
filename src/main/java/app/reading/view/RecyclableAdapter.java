/*
 * Calls bind() on any holder that is a BaseViewHolder before the base RecyclerView.Adapter
 * recycling runs.
 */
package app.reading.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(VH vh) {
        if (vh instanceof BaseViewHolder) {
            ((BaseViewHolder) vh).bind();
        }
        super.onViewRecycled(vh);
    }
}
