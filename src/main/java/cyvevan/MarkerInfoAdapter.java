/*
 * Builds the custom info window for hot spot markers by filling the fragment's shared presenter
 * holder with the spot's details and returning that holder's view. For markers that are not hot
 * spots both methods return null, so the map draws its default window. The marker is also handed
 * to the holder's touch listeners and to the map wrapper layout, so later touches inside the
 * window can be tied to it.
 */
package cyvevan;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.cyvevan.view.MapWrapperLayout;

import app.di3.AppComponent2;

import app.hotspot.HotSpotAdapter;

import app.hotspot2.HotSpotItemHolder;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {
    public final CyveVanFragment host;

    public MarkerInfoAdapter(CyveVanFragment cyveVanFragment) {
        this.host = cyveVanFragment;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        HotSpotAdapter hotSpotAdapter = this.host.hotSpotState;
        HotSpotInfo hotSpotInfo = null;
        if (hotSpotAdapter != null) {
            hotSpotInfo = hotSpotAdapter.findMarker(marker);
        }
        if (hotSpotInfo == null) {
            return null;
        }
        HotSpotItemHolder hotSpotItemHolder = this.host.hotSpotPresenter;
        if (hotSpotItemHolder != null) {
            hotSpotItemHolder.statusIcon.setColorFilter(hotSpotItemHolder.itemView.getResources().getColor(hotSpotInfo.enabled ? R.color.hotspot_active : R.color.hotspot_inactive), PorterDuff.Mode.SRC_ATOP);
            hotSpotItemHolder.title.setText(hotSpotInfo.title);
            hotSpotItemHolder.address.setText(hotSpotInfo.address);
            // Address, contact and url are each hidden when their text is empty; the tags attach
            // this spot to those views.
            hotSpotItemHolder.address.setVisibility(TextUtils.isEmpty(hotSpotInfo.address) ? 8 : 0);
            hotSpotItemHolder.contact.setText(hotSpotInfo.phone);
            hotSpotItemHolder.contact.setTag(hotSpotInfo);
            hotSpotItemHolder.contact.setVisibility(TextUtils.isEmpty(hotSpotInfo.phone) ? 8 : 0);
            hotSpotItemHolder.url.setText(hotSpotInfo.url);
            hotSpotItemHolder.url.setTag(hotSpotInfo);
            hotSpotItemHolder.url.setVisibility(TextUtils.isEmpty(hotSpotInfo.url) ? 8 : 0);
            hotSpotItemHolder.distance.setText(AppComponent2.current().appContext.getString(R.string.cyvevan_distance, Long.valueOf(hotSpotInfo.distance)));
            // Distance is shown only when it is positive; at 0 it is hidden, even though its text
            // was still formatted.
            hotSpotItemHolder.distance.setVisibility(hotSpotInfo.distance > 0 ? 0 : 8);
            hotSpotItemHolder.distance.setTag(hotSpotInfo);
            hotSpotItemHolder.descriptionText.setText(hotSpotInfo.description);
            View view = hotSpotItemHolder.descriptionTextContainer;
            // The expanded description stays open only if it already was and the description
            // view's tag equals this spot; a different spot collapses it.
            view.setVisibility(view.getVisibility() == 0 && hotSpotInfo.equals(hotSpotItemHolder.description.getTag()) ? 0 : 8);
            hotSpotItemHolder.description.setVisibility(TextUtils.isEmpty(hotSpotInfo.description) ? 8 : 0);
            // This must follow the distance and description updates, because the panel shows when
            // either of those is visible.
            hotSpotItemHolder.panel.setVisibility(hotSpotItemHolder.distance.getVisibility() == 0 || hotSpotItemHolder.description.getVisibility() == 0 ? 0 : 8);
            // The count excludes the spot itself: a locationsTotal of 3 reads as 2 more, and the
            // row appears only for totals above 1.
            hotSpotItemHolder.more.setText(AppComponent2.current().appContext.getString(R.string.cyvevan_more_locations, Integer.valueOf(hotSpotInfo.locationsTotal - 1)));
            hotSpotItemHolder.more.setVisibility(hotSpotInfo.locationsTotal > 1 ? 0 : 8);
            hotSpotItemHolder.moreTouchListener.marker = marker;
            hotSpotItemHolder.contactTouchListener.marker = marker;
            hotSpotItemHolder.urlTouchListener.marker = marker;
            hotSpotItemHolder.distanceTouchListener.marker = marker;
            hotSpotItemHolder.descriptionTouchListener.marker = marker;
        }
        MapWrapperLayout mapWrapperLayout = this.host.mapWrapper;
        if (mapWrapperLayout != null) {
            HotSpotItemHolder windowHolder = this.host.hotSpotPresenter;
            mapWrapperLayout.setMarkerWithInfoWindow(marker, windowHolder == null ? null : windowHolder.itemView);
        }
        HotSpotItemHolder resultHolder = this.host.hotSpotPresenter;
        // With no presenter, returns null and leaves the marker to the map's default window.
        if (resultHolder == null) {
            return null;
        }
        return resultHolder.itemView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
