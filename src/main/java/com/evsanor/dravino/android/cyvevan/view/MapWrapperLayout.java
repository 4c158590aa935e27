package com.evsanor.dravino.android.cyvevan.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Objects;

/**
 * Frame around the map that forwards touches to a custom info window view, shifting them into that
 * view's coordinates.
 */
public class MapWrapperLayout extends FrameLayout {

    public GoogleMap map;// May be null.
    public Marker markerWithInfoWindow;// May be null.
    public View infoWindow;// May be null.
    /**
     * Vertical gap in pixels between the marker's screen point and the bottom of the info window.
     */
    public int offsetY;

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context) {
        super(context);
    }

    /**
     * Pass a null marker or view to stop forwarding touches.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        markerWithInfoWindow = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;

        // Make sure that the infoWindow is shown and we have all the needed references
        if (markerWithInfoWindow != null) {
            boolean infoWindowShown = markerWithInfoWindow.isInfoWindowShown();
            // Each reference must be set and the window shown. Otherwise the event goes only to
            // the normal dispatch below.
            if (infoWindowShown && map != null && infoWindow != null) {
                // Get a marker position on the screen
                Projection projection = map.getProjection();
                LatLng position = markerWithInfoWindow.getPosition();
                // A marker without a position throws NullPointerException here.
                Objects.requireNonNull(position, "null reference");
                Point point = projection.toScreenLocation(position);

                // Create a copy of the event with adjusted position
                MotionEvent copyEv = MotionEvent.obtain(ev);
                // Maps the marker point to the window's horizontal center, at offsetY below its
                // bottom edge. With the marker at (300,500), a 200x100 window and offsetY 20, a
                // touch at (250,400) becomes (50,20).
                copyEv.offsetLocation(-point.x + (infoWindow.getWidth() / 2), -point.y + (infoWindow.getHeight()) + offsetY);

                // Dispatch the adjusted event to the view
                ret = infoWindow.dispatchTouchEvent(copyEv);
                copyEv.recycle();
            }
        }

        // If the info window consumes the touch, the map underneath never receives it.
        return ret || super.dispatchTouchEvent(ev);
    }

}
