package cyvevan;

import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import app.hotspot.HotSpotAdapter;
import app.hotspot2.HotSpotItemHolder;

/**
 * The map's listeners for the hot spot screen. The constructor drops `type`: each registration
 * (0 camera idle, 1 marker click, 2 map click, 3 info window click) calls only its own method.
 */
public final class MapCallbackAdapter implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener {
    public final CyveVanFragment host;

    public MapCallbackAdapter(CyveVanFragment cyveVanFragment, int type) {
        this.host = cyveVanFragment;
    }

    /** The camera stopped: the hot spots of the visible region are loaded again. */
    @Override
    public void onCameraIdle() {
        GoogleMap map = this.host.googleMap;
        if (map != null) {
            this.host.loadHotSpots(map.getCameraPosition());
        }
    }

    /** A hot spot's marker selects it; other markers get the map's default handling. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        HotSpotInfoMarker hotSpot = hotSpotAdapter != null ? hotSpotAdapter.findMarker(marker) : null;
        if (hotSpot == null) return false;
        hotSpotAdapter.onMarkerSelected(hotSpot);
        return true;
    }

    /** A tap on the map clears the selection. */
    @Override
    public void onMapClick(LatLng latLng) {
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        if (hotSpotAdapter != null && hotSpotAdapter.selectedMarker != null) {
            hotSpotAdapter.selectedMarker = null;
            this.host.refreshMarkers();
        }
    }

    /** The info window hands its hot spot to the presenter, which closes it and fits the spot's area. */
    @Override
    public void onInfoWindowClick(Marker marker) {
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        HotSpotItemHolder presenter = this.host.hotSpotPresenter;
        HotSpotInfoMarker hotSpot = hotSpotAdapter != null ? hotSpotAdapter.findMarker(marker) : null;
        if (hotSpot != null && presenter != null) {
            presenter.onMarkerSelected(hotSpot);
        }
    }
}
