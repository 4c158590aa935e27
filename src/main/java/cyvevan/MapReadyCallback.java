/*
 * Finishes setting up the hot spot map once the map is ready. It stores the map on the fragment,
 * registers one MapCallbackAdapter per map event, hides built-in controls, and wires up the info
 * window, the buttons and the search suggestions. It then applies the launching intent's extras:
 * bounds move the camera, and a search text fills the search view. The search runs only when no
 * bounds were given.
 */
package cyvevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.cyvevan.view.MapWrapperLayout;
import com.evsanor.dravino.android.search.SearchView;

import app.hotspot.HotSpotAdapter;

import app.ui.UiUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import nn.Intrinsics;

import og.PermissionUtils;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final CyveVanFragment host;
    public final View rootView;

    public MapReadyCallback(CyveVanFragment cyveVanFragment, View view) {
        this.host = cyveVanFragment;
        this.rootView = view;
    }

    @Override // com.google.android.gms.maps.OnMapReadyCallback
    public final void onMapReady(GoogleMap googleMap) {
        CyveVanFragment cyveVanFragment = this.host;
        View view = this.rootView;
        Intrinsics.checkNotNullParameter(cyveVanFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "this");
        cyveVanFragment.googleMap = googleMap;
        // Any failure here, such as the SecurityException thrown without location permission, is
        // swallowed, so setup continues without the my-location layer.
        try {
            googleMap.setMyLocationEnabled(true);
        } catch (Throwable unused) {
        }
        GoogleMap currentMap = cyveVanFragment.googleMap;
        if (currentMap != null) {
            currentMap.setOnCameraIdleListener(new MapCallbackAdapter(cyveVanFragment, 0));
        }
        currentMap = cyveVanFragment.googleMap;
        UiSettings settings = currentMap == null ? null : currentMap.getUiSettings();
        // The screen has its own my-location button; which three of the map's controls are turned
        // off is a guess (my-location button, map toolbar, zoom controls).
        if (settings != null) {
            settings.setMyLocationButtonEnabled(false);
        }
        if (settings != null) {
            settings.setMapToolbarEnabled(false);
        }
        if (settings != null) {
            settings.setZoomControlsEnabled(false);
        }
        currentMap = cyveVanFragment.googleMap;
        if (currentMap != null) {
            currentMap.setOnMarkerClickListener(new MapCallbackAdapter(cyveVanFragment, 1));
        }
        currentMap = cyveVanFragment.googleMap;
        if (currentMap != null) {
            currentMap.setOnMapClickListener(new MapCallbackAdapter(cyveVanFragment, 2));
        }
        currentMap = cyveVanFragment.googleMap;
        if (currentMap != null) {
            currentMap.setOnInfoWindowClickListener(new MapCallbackAdapter(cyveVanFragment, 3));
        }
        cyveVanFragment.loadLastKnownLocation();
        MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) view.findViewById(R.id.map_relative_layout);
        cyveVanFragment.mapWrapper = mapWrapperLayout;
        if (mapWrapperLayout != null) {
            currentMap = cyveVanFragment.googleMap;
            // The wrapper gets the map and a vertical offset of 39 dp; both are set only when the
            // layout is found.
            int dpToPx = UiUtils.dpToPx(39);
            mapWrapperLayout.map = currentMap;
            mapWrapperLayout.offsetY = dpToPx;
        }
        Activity activity = cyveVanFragment.getActivity();
        LayoutInflater layoutInflater;
        // Without an activity the info window view is null, but the presenter is still built with
        // it.
        View infoWindowView = (activity == null || (layoutInflater = activity.getLayoutInflater()) == null) ? null : layoutInflater.inflate(R.layout.cyvevan_infowindow, null);
        HotSpotAdapter hotSpotAdapter = cyveVanFragment.hotSpotState;
        // The presenter must exist before the info window adapter is set, because
        // MarkerInfoAdapter draws every window into this holder's views.
        cyveVanFragment.hotSpotPresenter = new HotSpotInfoWindowAdapter(cyveVanFragment, infoWindowView, hotSpotAdapter);
        currentMap = cyveVanFragment.googleMap;
        if (currentMap != null) {
            MarkerInfoAdapter markerInfoAdapter = new MarkerInfoAdapter(cyveVanFragment);
            currentMap.setInfoWindowAdapter(markerInfoAdapter);
        }
        ((FloatingActionButton) view.findViewById(R.id.mapview_mylocation)).setOnClickListener(new ActionClickListener(cyveVanFragment, 3));
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.mapview_help);
        // On large screens the help button is hidden but keeps its listener, which opens the hot
        // spot screen as action 4.
        if (UiUtils.isLargeScreen()) {
            floatingActionButton.hide();
        } else {
            floatingActionButton.show();
        }
        floatingActionButton.setOnClickListener(new ActionClickListener(cyveVanFragment, 4));
        activity = cyveVanFragment.getActivity();
        if (activity != null) {
            PermissionUtils.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        }
        SearchView searchView = cyveVanFragment.searchView;
        if (searchView != null) {
            searchView.setSuggestionAdapter(cyveVanFragment.new HotSpotSearchController(cyveVanFragment.searchView));
        }
        Intent intent = cyveVanFragment.intent;
        Bundle extras = intent != null ? intent.getExtras() : null;
        // With no extras the camera keeps its default. Past this point useDefaultCamera is false
        // even when no bound key or search key is present.
        if (extras == null || extras.isEmpty()) {
            return;
        }
        cyveVanFragment.useDefaultCamera = false;
        LatLngBounds latLngBounds = null;
        try {
            // Bounds are applied only when all four keys exist. A south-west latitude above the
            // north-east one (10 against 5, say) makes LatLngBounds throw, which leaves this
            // method once the finally block has run.
            if (extras.containsKey("southWestLat") && extras.containsKey("southWestLng") && extras.containsKey("northEastLat") && extras.containsKey("northEastLng")) {
                latLngBounds = new LatLngBounds(new LatLng(extras.getDouble("southWestLat"), extras.getDouble("southWestLng")), new LatLng(extras.getDouble("northEastLat"), extras.getDouble("northEastLng")));
                currentMap = cyveVanFragment.googleMap;
                if (currentMap != null) {
                    currentMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, UiUtils.dpToPx(40)));
                }
            }
            String string = extras.getString("search");
            if (string == null || string.length() == 0) {
                return;
            }
            searchView = cyveVanFragment.searchView;
            if (searchView != null) {
                // Passing false sets the query text without submitting it. The search runs below
                // only when no bounds were applied; with bounds, the pattern is only stored.
                searchView.setQuery(string, false);
            }
            cyveVanFragment.searchPattern = string;
            if (latLngBounds == null) {
                cyveVanFragment.searchHotSpots(string);
            }
        } finally {
            // Runs on every exit from the try, including the early return for an empty search and
            // an exception thrown while building the bounds.
            intent = cyveVanFragment.intent;
            if (intent != null) {
                intent.putExtras(new Bundle());
            }
        }
    }
}
