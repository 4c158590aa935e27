package spotx.ads;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import location.LocationSource;

/**
 * Keeps the latest device location: AdSessionStarter seeds lastLocation with the last known fix
 * and registers this object for updates, onLocationChanged replaces it, and AdSession.release
 * unregisters it. getCountryCode2 turns that stored fix into a country code through Android's
 * Geocoder.
 */
public class LocationProvider implements LocationSource,LocationListener {

    public AdEnvironment context = null;
    public final String logTag = LocationProvider.class.getSimpleName();
    /**
     * Set by AdSessionStarter when a provider is allowed; stays null otherwise, and release then
     * skips removing updates.
     */
    public LocationManager locationManager = null;
    public Location lastLocation =  null;

    public LocationProvider(AdEnvironment context) {
        this.context = context;
        lastLocation = null;
    }

    /**
     * Returns the country ISO-3166 two letter country-code for current geo-location
     *
     */
    public String getCountryCode2() {
        // No fix has arrived yet, so there is nothing to reverse-geocode.
        if (lastLocation == null) {
            return null;
        }
        Geocoder geocoder = new Geocoder(((AdContext) context).activity, Locale.getDefault());
        List<Address> adresses;
        try {
            // Asks for at most one address; this call blocks on a lookup, so it should run off the
            // main thread.
            adresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
            if (adresses != null && !adresses.isEmpty()) {
                return adresses.get(0).getCountryCode();
            }
        } catch (IOException exc) {
            // A failed geocoder lookup, like an empty result below, gives null instead of a code.
            return null;
        }

        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location Changed Callback
        lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Location provider changed status
    }
    @Override
    public void onProviderEnabled(String provider) {
        // Location provider enabled
    }
    @Override
    public void onProviderDisabled(String provider) {
        // Location provider disabled
    }

}
