/*
 * Requests map clusters from the SponsorshipManager endpoints on the current provider. Both
 * methods add the zoom level and, when a Location is given, the caller's latitude and longitude.
 * The first also sends the visible box as north-east and south-west corners and returns raw JSON;
 * the second maps its reply into a result pair with hot-spot info.
 */
package app.publication.tasks;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.dravino.dispatch.ServiceProvider;
import app.bookdetails.ResultMapper;
import pairs.ResultPair;

public class MiroVikApi {
    public static io.reactivex.Single<JsonElement> searchMiroVikClusters(Location location, int zoomLevel, double northEastLat, double northEastLng, double southWestLat, double southWestLng, String pattern)
    {
        ServiceRequest2 request =
                new ServiceRequest2(ServiceProvider.current(), "SponsorshipManager/SearchMiroVikClusters");
        String zoomValue = String.valueOf(zoomLevel);
        request.uriBuilder.appendQueryParameter("zoomLevel", zoomValue == null ? "" : zoomValue);
        // Doubles are written with Double.toString, e.g. 51.5 gives "51.5" and 0.0001 gives
        // "1.0E-4", and the server receives that text as is.
        String northEastLatValue = String.valueOf(northEastLat);
        request.uriBuilder.appendQueryParameter("northEastLat", northEastLatValue == null ? "" : northEastLatValue);
        String northEastLngValue = String.valueOf(northEastLng);
        request.uriBuilder.appendQueryParameter("northEastLng", northEastLngValue == null ? "" : northEastLngValue);
        String southWestLatValue = String.valueOf(southWestLat);
        request.uriBuilder.appendQueryParameter("southWestLat", southWestLatValue == null ? "" : southWestLatValue);
        String southWestLngValue = String.valueOf(southWestLng);
        request.uriBuilder.appendQueryParameter("southWestLng", southWestLngValue == null ? "" : southWestLngValue);

        // Without a location the myLat and myLng parameters are left out entirely rather than sent
        // empty.
        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            request.uriBuilder.appendQueryParameter("myLat", latitude == null ? "" : latitude);
            String longitude = String.valueOf(location.getLongitude());
            request.uriBuilder.appendQueryParameter("myLng", longitude == null ? "" : longitude);
        }
        // TextUtils.isEmpty is true for null and "", so in both cases no pattern parameter is
        // sent.
        if (!TextUtils.isEmpty(pattern)) {
            request.uriBuilder.appendQueryParameter("pattern", pattern == null ? "" : pattern);
        }
        return Singles.of(request.get());
    }

    /**
     * Unlike searchMiroVikClusters, pattern is always sent, as "" when null. The user's position
     * is added only when location is non-null. The response is mapped by
     * ResultMapper.HOT_SPOT_LIST into the result pair and hot-spot info.
     */
    public static io.reactivex.Single<Pair<ResultPair, HotSpotInfo>> searchMiroVikClustersWithBounds(Location location, int zoomLevel, String pattern) {
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "SponsorshipManager/SearchMiroVikClustersWithBounds");
        String zoomValue = String.valueOf(zoomLevel);
        request.uriBuilder.appendQueryParameter("zoomLevel", zoomValue == null ? "" : zoomValue);
        request.uriBuilder.appendQueryParameter("pattern", pattern == null ? "" : pattern);

        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            request.uriBuilder.appendQueryParameter("myLat", latitude == null ? "" : latitude);
            String longitude = String.valueOf(location.getLongitude());
            request.uriBuilder.appendQueryParameter("myLng", longitude != null ? longitude : "");
        }

        return Singles.of(request.get()
                .map(ResultMapper.HOT_SPOT_LIST));
    }
}
