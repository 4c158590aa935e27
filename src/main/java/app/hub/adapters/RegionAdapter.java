/*
 * Lists regions with a title and an item count, and reports a tap with the tapped region alone.
 * Unlike the other list adapters here it carries no filter.
 */
package app.hub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.model.Region;

import app.view.ViewInflater;

import java.util.List;

public final class RegionAdapter extends RecyclerView.Adapter<RegionAdapter.RegionViewHolder> {
    /**
     * Public and mutable, so it is set after construction. Taps made while it is null are ignored.
     */
    public OnRegionClickListener listener;
    public final List<Region> regions;

    public interface OnRegionClickListener {
        void onRegionClick(Region region);
    }

    public RegionAdapter(List<Region> list) {
        this.regions = list;
    }

    @Override
    public int getItemCount() {
        return this.regions.size();
    }

    @Override
    public RegionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the language item layout, which supplies the title and count views that the
        // holder looks up.
        return new RegionViewHolder(ViewInflater.inflateView(viewGroup, R.layout.local_store_language_item, viewGroup, false, "from(parent.context).inflate(R.layout.local_store_language_item, parent, false)"));
    }

    @Override
    public void onBindViewHolder(RegionViewHolder regionViewHolder, int i) {
        Region region = this.regions.get(i);
        regionViewHolder.titleView.setText(region.getTitle());
        // The item count is turned into text with String.valueOf. For example, 7 becomes "7".
        regionViewHolder.countView.setText(String.valueOf(region.getItemsCount()));
        // The handler captures the region of this bind, so a recycled holder reports the region it
        // now shows.
        regionViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRegionClick(region);
            }
        });
    }

    public final class RegionViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final TextView countView;

        public RegionViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.countView = (TextView) view.findViewById(R.id.count);
        }
    }
}
