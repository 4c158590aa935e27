/*
 * Row click handler that passes the marker captured at bind time to the callbacks'
 * onMarkerSelected.
 */
package app.hotspot2;

import android.view.View;

import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

public class MarkerClickListener implements View.OnClickListener {

    public final HotSpotAdapter.HotSpotViewHolder holder;
    public final HotSpotInfoMarker marker;

    public MarkerClickListener(HotSpotAdapter.HotSpotViewHolder holder, HotSpotInfoMarker marker) {
        this.holder = holder;
        this.marker = marker;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.callbacks.onMarkerSelected(marker);
    }
}
