/*
 * Presents a hot spot's info window and reacts when that window is chosen: it closes the window,
 * clears the shared selection and fits the camera to the spot's area. The inflated view is kept
 * both by the base holder and in infoView. MarkerInfoAdapter fills this holder's views, and
 * MapCallbackAdapter calls onMarkerSelected on an info window click.
 */
package cyvevan;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

import app.hotspot.HotSpotAdapter;

import app.hotspot2.HotSpotItemHolder;

import app.ui.UiUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import java.util.Objects;

public final class HotSpotInfoWindowAdapter extends HotSpotItemHolder {
    public final CyveVanFragment host;
    public final View infoView;

    public HotSpotInfoWindowAdapter(CyveVanFragment cyveVanFragment, View view, HotSpotAdapter hotSpotAdapter) {
        super(view, hotSpotAdapter);
        this.host = cyveVanFragment;
        this.infoView = view;
    }

    @Override // app.hotspot2.HotSpotItemHolder
    public void onMarkerSelected(HotSpotInfoMarker hotSpotInfoMarker) {
        Marker marker = hotSpotInfoMarker.marker;
        // A hot spot without a marker throws a NullPointerException here, before any state
        // changes.
        Objects.requireNonNull(marker);
        marker.hideInfoWindow();
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        if (hotSpotAdapter != null) {
            // Clears the selection held in the fragment's shared adapter; this step is skipped
            // when there is no adapter.
            hotSpotAdapter.selectedMarker = null;
        }
        GoogleMap googleMap = this.host.googleMap;
        if (googleMap != null) {
            // start is passed as latitude and end as longitude. The camera fits the area with the
            // same 40 dp padding used for intent bounds.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(hotSpotInfoMarker.southWest.start, hotSpotInfoMarker.southWest.end), new LatLng(hotSpotInfoMarker.northEast.start, hotSpotInfoMarker.northEast.end)), UiUtils.dpToPx(40)));
        }
    }
}
