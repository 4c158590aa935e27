/*
 * Extends the parsed hotspot record with ready-made map marker options. The inherited constructor
 * fills the hotspot fields from JSON, and this constructor then builds the title, icon and
 * position from those fields. The fromJson override makes the parent's factory hook produce this
 * subclass, so records built through it carry marker options. The marker field is left null here.
 */
package com.evsanor.dravino.android.cyvevan.model;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;

public class HotSpotInfoMarker extends HotSpotInfo {

    public MarkerOptions markerOptions;
    public Marker marker;

    public HotSpotInfoMarker(JsonObject jo) {
        super(jo);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(title);

        // The enabled flag picks the on, restricted or off icon, and a locationsTotal above one
        // picks the plural drawable. For example, enabled, unrestricted and 3 locations gives
        // mm_hotspots_on, while disabled with 1 location gives mm_hotspot_off.
        int iconRes;
        if (enabled) {
            if (restricted)
                iconRes = locationsTotal > 1 ? R.drawable.mm_hotspots_restricted : R.drawable.mm_hotspot_restricted;
            else
                iconRes = locationsTotal > 1 ? R.drawable.mm_hotspots_on : R.drawable.mm_hotspot_on;
        } else {
            iconRes = locationsTotal > 1 ? R.drawable.mm_hotspots_off : R.drawable.mm_hotspot_off;
        }

        // Build the marker icon from the drawable resource
        // Throws NullPointerException ("IBitmapDescriptorFactory is not initialized") if the maps
        // library has not been initialized yet.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(iconRes);
        markerOptions.icon(icon);
        markerOptions.position(new LatLng(latitude, longitude));
        this.markerOptions = markerOptions;
    }

    @Override
    public HotSpotInfo fromJson(JsonObject jo) {
        return new HotSpotInfoMarker(jo);
    }
}
