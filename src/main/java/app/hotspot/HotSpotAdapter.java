/*
 * Keeps the hotspot markers shown on a map, the user's last known location and the selected
 * marker. It supplies three click listeners that read a hotspot from the clicked view's tag and
 * hand it to another app through an Intent: directions from the current location, the hotspot's
 * website, or the dialer with its phone number. findMarker maps a map Marker back to its hotspot,
 * and subclasses decide what a selection does.
 */
package app.hotspot;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class HotSpotAdapter {

	public final Context context;
	public List<HotSpotInfoMarker> markers = new ArrayList<>();
	public Location location;
	public HotSpotInfoMarker selectedMarker;

	public final View.OnClickListener directionsListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The view's tag must hold a HotSpotInfoMarker, since this cast runs outside the try.
			// Nothing happens while location is still null, because the route needs a start point.
			HotSpotInfo info = (HotSpotInfoMarker) view.getTag();
			if (location != null) {
				try {
					// Locale.US keeps a decimal point in the coordinates, so 52.5 is never written
					// as 52,5 under a locale that uses commas, which would break the saddr and
					// daddr pairs.
					String uriString = String.format(Locale.US, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s", location.getLatitude(), location.getLongitude(), info.latitude, info.longitude);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uriString));
					// Failures such as no activity for the Intent are printed and otherwise
					// ignored.
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};

	public final View.OnClickListener websiteListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			HotSpotInfo info = (HotSpotInfo) view.getTag();
			String url = info.url;
			if (!TextUtils.isEmpty(url)) {
				if (!url.startsWith("http")) {
					url = String.format("http://%s", url);
				}

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public final View.OnClickListener dialListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			HotSpotInfo info = (HotSpotInfo) view.getTag();
			String phone = info.phone;
			if (!TextUtils.isEmpty(phone)) {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in, so the user
					// still places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	public HotSpotAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Finds the hotspot that belongs to the given map marker, also among the grouped locations of each hotspot.
	 *
	 * @param marker map marker
	 * @return hotspot object or null
	 */
	public HotSpotInfoMarker findMarker(Marker marker) {
		// Top-level markers are checked first, then any entries in each spot's moreLocations that
		// are markers themselves. The first match in list order wins, and a null list or marker
		// gives null.
		if (markers != null && marker != null) {
			for (HotSpotInfoMarker spot : markers) {
				if (marker.equals(spot.marker)) {
					return spot;
				}

				if (spot.moreLocations != null) {
					for (HotSpotInfo info : spot.moreLocations) {
						if (info instanceof HotSpotInfoMarker) {
							HotSpotInfoMarker spot2 = (HotSpotInfoMarker) info;
							if (marker.equals(spot2.marker)) {
								return spot2;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Subclasses define the reaction to a chosen marker.
	 */
	public abstract void onMarkerSelected(HotSpotInfoMarker marker);

}
