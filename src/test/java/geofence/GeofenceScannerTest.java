/*
 * Exercises GeofenceScanner under Robolectric with simulated GPS fixes. One test checks that a
 * logged proximity alert makes HotspotManager record the zone only when the next fix lies within
 * the zone's 150 m radius. The other checks that registering alerts for a second cached cell
 * leaves one pending alert, which names the second cell's zone. Both grant fine and coarse
 * location permission first. The helpers build a timestamped GPS Location and a HotSpotInfo zone.
 */
package geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.di3.AppComponent2;
import app.di3.ServiceLocator;
import app.feed2.HotspotManager;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeofenceScannerTest {

    /**
     * Each fix is stamped with the current time, so every simulated location is a fresh one.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aProximityAlertIsConfirmedOnlyInsideTheZonesRadius() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // AppComponent2.instance is static, so it is cleared before ServiceLocator.initialize to
        // start from no component.
        AppComponent2.instance = null;
        HotspotManager hotspots = ServiceLocator.initialize(app).getHotspotManager();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        GeofenceScanner scanner = new GeofenceScanner(app);
        // The scanner is pointed at the same HotspotManager whose geoFenceId the asserts read.
        scanner.miroVikController = hotspots;

        scanner.logEvent("zone-1", 52.0, 13.0, 150);
        // One degree of latitude is about 111 km, so 0.01 degree is about 1.1 km, far outside the
        // 150 m radius. The zone therefore must not be recorded.
        shadowOf(locations).simulateLocation(at(52.01, 13.0));   // about 1.1 km away
        // Idling the main looper runs the posted location delivery before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(hotspots.geoFenceId);

        scanner.logEvent("zone-1", 52.0, 13.0, 150);
        // A shift of 0.0005 degree of latitude is about 56 m, inside the 150 m radius, so the zone
        // id is expected to be recorded this time.
        shadowOf(locations).simulateLocation(at(52.0005, 13.0));  // about 56 m away
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zone-1", hotspots.geoFenceId);
    }

    @Test
    public void alertsRebuiltForAnotherZoneNameThatZone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GeofenceScanner scanner = new GeofenceScanner(app);
        // Two cells are filled directly in the cache with timestamp 0, each holding one zone, so
        // no lookup is needed.
        scanner.hotSpotCache.put("u33d", 0L, Collections.singletonList(zone("gf-harbour-cafe", 52.0, 13.0)));
        scanner.hotSpotCache.put("u33e", 0L, Collections.singletonList(zone("gf-central-library", 52.2, 13.2)));

        scanner.registerProximityAlerts("u33d");
        scanner.registerProximityAlerts("u33e");   // the device moved to the next cell
        // A single pending alert after the second call means the first cell's alert was dropped.
        // Its saved intent carries the zone's id and latitude as the "_id" and "_lat" extras.
        assertEquals(1, scanner.pendingAlerts.size());
        android.content.Intent alert = shadowOf(scanner.pendingAlerts.get(0)).getSavedIntent();
        assertEquals("gf-central-library", alert.getStringExtra("_id"));
        assertEquals(52.2, alert.getDoubleExtra("_lat", 0), 0);
    }

    /**
     * Builds a zone with the same 150 m radius the first test relies on, plus a distance of 5000.
     */
    private static HotSpotInfo zone(String id, double latitude, double longitude) {
        HotSpotInfo zone = new HotSpotInfo();
        zone.locationId = id;
        zone.latitude = latitude;
        zone.longitude = longitude;
        zone.radius = 150;
        zone.distance = 5000;
        return zone;
    }
}
