package cyvevan;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

import app.hotspot.HotSpotAdapter;

import app.hotspot2.HotSpotItemHolder;

import app.ui.UiUtils;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

import java.util.Objects;

/**
 * Holder for the map's info window. The view may be null when the fragment had no Activity.
 */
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
        // A marker-less info marker throws NullPointerException here.
        Objects.requireNonNull(marker);
        try {
            marker.a.t();
        } catch (RemoteException e) {
            // Remote map failures are rethrown unchecked.
            throw new RuntimeRemoteException(e);
        }
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        if (hotSpotAdapter != null) {
            hotSpotAdapter.selectedMarker = null;
        }
        GoogleMap googleMap = this.host.googleMap;
        if (googleMap != null) {
            // min is passed as latitude and max as longitude. The camera fits the area with the
            // same 40 dp padding used for intent bounds.
            googleMap.a(y7.d_2.g(new LatLngBounds(new LatLng(hotSpotInfoMarker.southWest.min, hotSpotInfoMarker.southWest.max), new LatLng(hotSpotInfoMarker.northEast.min, hotSpotInfoMarker.northEast.max)), UiUtils.dpToPx(40)));
        }
    }
}
