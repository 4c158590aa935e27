/*
 * RecyclerView adapter that fills hotspot list rows from the markers list. The click actions come
 * from a separate callbacks object, which supplies the shared dial, website and directions
 * listeners and the currently selected marker. Each bind resets every piece of per-row state,
 * because the framework reuses holders for other positions.
 */
package app.hotspot2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

import java.util.ArrayList;
import java.util.List;

public class HotSpotAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemCount and onBindViewHolder. Positions index straight into it, so it must not
     * change without the adapter being told.
     */
    public List<HotSpotInfoMarker> markers = new ArrayList<>();
    public Context context;
    public final app.hotspot.HotSpotAdapter callbacks;

    public HotSpotAdapter(Context context, app.hotspot.HotSpotAdapter callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        return markers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        HotSpotViewHolder holder = (HotSpotViewHolder) rawHolder;
        // The marker at the given position is used for every view, tag and listener set up below.
        HotSpotInfoMarker marker = markers.get(position);

        //Stylizing icon
        int colorId = marker.enabled
                ? marker.restricted
                ? R.color.hotspot_restricted
                : R.color.hotspot_active
                : R.color.hotspot_inactive;
        // Picks the tint from the marker's flags. If enabled and restricted, the icon is
        // hotspot_restricted. If enabled but not restricted, it is hotspot_active. If disabled, it
        // is hotspot_inactive, whatever the restricted flag says.
        holder.statusIcon.setColorFilter(holder.adapter.context.getResources().getColor(colorId), PorterDuff.Mode.SRC_ATOP);

        holder.title.setText(marker.title);
        holder.address.setText(marker.address);
        holder.address.setVisibility(TextUtils.isEmpty(marker.address) ? View.GONE : View.VISIBLE);
        holder.contact.setText(marker.phone);
        holder.contact.setVisibility(TextUtils.isEmpty(marker.phone) ? View.GONE : View.VISIBLE);
        // The tag carries this row's marker to the shared dial listener, which otherwise gets only
        // the clicked view. The url and distance views below are set up the same way.
        holder.contact.setTag(marker);
        holder.contact.setOnClickListener(holder.adapter.callbacks.dialListener);

        holder.url.setText(marker.url);
        // The url view gets its text and tag but is always hidden here.
        holder.url.setVisibility(View.GONE);
        holder.url.setTag(marker);
        holder.url.setOnClickListener(holder.adapter.callbacks.websiteListener);

        holder.distance.setText(holder.adapter.context.getString(R.string.cyvevan_distance, marker.distance));
        // The distance is shown only when it is greater than zero, so a distance of 0 hides it.
        holder.distance.setVisibility(marker.distance > 0 ? View.VISIBLE : View.GONE);
        holder.distance.setTag(marker);
        holder.distance.setOnClickListener(holder.adapter.callbacks.directionsListener);

        holder.descriptionText.setText(marker.description);
        // Collapses the description every time, so an expanded state from a recycled row does not
        // carry over.
        holder.descriptionTextContainer.setVisibility(View.GONE);

        //holder.panel is for coordination of description and distance
        holder.description.setVisibility(TextUtils.isEmpty(marker.description) ? View.GONE : View.VISIBLE);
        // Must follow the distance and description visibility updates above, since it reads them.
        // The panel is hidden only when both are gone.
        holder.panel.setVisibility(holder.distance.getVisibility() == View.VISIBLE || holder.description.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        holder.description.setOnClickListener(new DescriptionToggleListener(holder));

        holder.rootView.setOnClickListener(new MarkerClickListener(holder, marker));
        // Highlights the row whose marker equals the selected one. Every other row has its
        // background cleared, which removes a highlight left on a reused holder.
        if (marker.equals(holder.adapter.callbacks.selectedMarker)) {
            holder.rootView.setBackgroundColor(holder.adapter.context.getResources().getColor(R.color.grey_2));
        } else {
            holder.rootView.setBackgroundDrawable(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root are not applied when it is
        // inflated.
        HotSpotViewHolder holder = new HotSpotViewHolder(LayoutInflater.from(context).inflate(R.layout.cyvevan_listview_item, null));
        return holder;
    }

    /**
     * An inner class, so each holder reaches its adapter's context and callbacks through the
     * adapter field.
     */
    public class HotSpotViewHolder extends RecyclerView.ViewHolder {
        // Adapter that created this holder, used by the listener classes
        final HotSpotAdapter adapter = HotSpotAdapter.this;
        public View rootView;
        public ImageView statusIcon;
        public TextView title;
        public TextView address;
        public TextView contact;
        public TextView url;
        public TextView distance;
        public TextView description;
        public TextView descriptionText;
        public View descriptionTextContainer;
        public View panel;


        public HotSpotViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            statusIcon = (ImageView) rootView.findViewById(R.id.status_icon);
            title = (TextView) rootView.findViewById(com.appboy.R.id.title);
            address = (TextView) rootView.findViewById(R.id.address);
            contact = (TextView) rootView.findViewById(R.id.contact);
            url = (TextView) rootView.findViewById(R.id.url);
            distance = (TextView) rootView.findViewById(R.id.distance);
            description = (TextView) rootView.findViewById(R.id.description);
            descriptionText = (TextView) rootView.findViewById(R.id.description_text);
            descriptionTextContainer = rootView.findViewById(R.id.description_text_container);
            panel = rootView.findViewById(R.id.panel_1);
        }
    }
}
