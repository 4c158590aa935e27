/*
 * Watches the device location, asks a server for hotspots around it and turns them into system
 * proximity alerts, reporting the hotspot the device is in to an attached HotspotManager.
 * initScanner takes the last known fix or one fresh fix and hands it to queryHotZones.
 * queryHotZones either uses the cached hotspot list for the fix's geocell or requests the list for
 * a box around it. registerProximityAlerts replaces all earlier alerts with one per hotspot and
 * records their PendingIntents in pendingAlerts, which stopScanning later removes. logEvent checks
 * one fresh fix against a given point and radius before reporting an id.
 */
package geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import app.bloomfilter.PlaybackTracker;
import app.bookdetails.ResultMapper;
import handlers.ErrorLogger;
import app.common.ExpiringCache;
import androidx.core.content.ContextCompat;
import app.dravino.dispatch.ServiceProvider;
import app.feed2.HotspotManager;
import frames.DistanceCalculator;
import geocell.GeoCell;
import geocell.GeoPoint;
import logging.Logger2;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.callbacks2.CallbackDispatcher;
import io.reactivex.schedulers.Schedulers;

import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.hotspots.geofence.ProximityAlertBroadcastReceiver;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public class GeofenceScanner implements PlaybackTracker {

    private static final String TAG = "HOTZONECONTOLER";

    /**
     * Main listener for the fixes requested in initScanner; each successful initScanner call
     * unregisters the old one and replaces it.
     */
    public LocationListener listener;
    /**
     * Listener for the one-shot fix started by logEvent; each logEvent call replaces it, and
     * stopScanning unregisters whichever one is stored here.
     */
    public LocationListener searchListener;

    public Context context;
    public LocationManager locationManager;
    /**
     * Receives geoFenceId and onWifiConnected updates; it is set only through addListener and
     * cleared by removeListener, and every use is guarded by a null check.
     */
    public HotspotManager miroVikController;
    /**
     * Hotspot lists keyed by the geocell hash string computed in queryHotZones; a hit there skips
     * the network request.
     */
    public ExpiringCache<List<HotSpotInfo>> hotSpotCache = new ExpiringCache<>(9);
    /**
     * PendingIntents of the proximity alerts currently registered. The list is also the monitor
     * that stopScanning and registerProximityAlerts hold while removing and refilling alerts, so
     * the two cannot interleave.
     */
    public final List<PendingIntent> pendingAlerts = new LinkedList<>();

    public GeofenceScanner(Context context) {
        this.context = context;
        // Scanning starts at construction, before any HotspotManager is attached, so inside-radius
        // matches found on this first pass reach no controller until addListener runs initScanner
        // again.
        initScanner();
    }

    public static boolean hasLocationHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    public static boolean isLocationProviderEnabled(Context context) {
        // Any exception, including one from a null LocationManager returned by getSystemService,
        // yields false.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasLocationPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("android.permission.ACCESS_FINE_LOCATION", "permission");
        // Below API 23 location permission is granted at install time, so only newer versions
        // check it at runtime.
        return Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests one fix and, when it arrives, reports id to the controller only if the fix lies
     * within radius of (latitude, longitude); nothing happens when locationManager is null.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void logEvent(final String id, final double latitude, final double longitude, final long radius) {
        if (locationManager != null) {
            searchListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The distance is truncated to a long before the strict comparison below and
                    // is compared directly with radius, so both are taken in the same unit. With
                    // radius 100, a distance of 99.7 becomes 99 and is confirmed, while 100.4
                    // becomes 100 and is rejected.
                    long distance = (long) DistanceCalculator.distance(
                            new GeoPoint(location.getLatitude(), location.getLongitude()),
                            new GeoPoint(latitude, longitude));

                    if (miroVikController == null) {
                        Logger2.warn(TAG, "mMirovikController is null");
                        // Without a controller there is nowhere to report, so all alerts and
                        // listeners are torn down instead.
                        stopScanning();
                    } else {
                        if (distance < radius) {
                            Logger2.debug(TAG, "ProximityAlert confirmed for " + id);
                            // geoFenceId is assigned before onWifiConnected is called, the same
                            // order that registerProximityAlerts and stopScanning use.
                            miroVikController.geoFenceId = id;
                            miroVikController.onWifiConnected(id);
                        } else {
                            Logger2.warn(TAG, "Location is out of actual radius, distance " + distance + " vs " + radius);
                        }
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            try {
                Criteria criteria = new Criteria();
                // An empty Criteria lets the system pick any provider, and the callback runs on
                // the main looper; failures such as a missing permission are only printed.
                locationManager.requestSingleUpdate(criteria, searchListener, Looper.getMainLooper());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Reports only whether the GPS or the network provider is enabled.
        return isLocationProviderEnabled(context);
    }

    @Override
    public boolean isPaused() {
        // Returns the fine-location permission state as computed by hasLocationPermission.
        return hasLocationPermission(context);
    }

    @Override
    public void addListener(HotspotManager handler) {
        // Only the first handler is kept; later calls are ignored until removeListener clears it.
        // initScanner then reruns so that a fresh location pass can report to the new handler.
        if (miroVikController == null) {
            miroVikController = handler;
            initScanner();
        }
    }

    @Override
    public void removeListener(HotspotManager handler) {
        // The handler argument is not compared, so any call detaches the current controller.
        // stopScanning runs while the controller is still set, so it receives the null geoFenceId
        // and onWifiConnected(null).
        if (miroVikController != null) {
            stopScanning();
            miroVikController = null;
        }
    }

    @Override
    public boolean isReady() {
        return hasLocationHardware(context);
    }

    @Override
    public boolean isEnabled() {
        // True only when the device has location hardware, the permission is granted and a
        // provider is on.
        return hasLocationHardware(context) && hasLocationPermission(context) && isLocationProviderEnabled(context);
    }

    @SuppressLint("CheckResult")
    public final void queryHotZones(Location location) {
        if (location == null) {
            return;
        }
        char[] base32 = GeoCell.BASE32;
        // The geocell of the fix, at the precision given here, names the area; its hash string
        // keys hotSpotCache and is passed on with the response.
        GeoCell geo = new GeoCell(location.getLatitude(), location.getLongitude(), 20);
        final String coverageArea = geo.hashString();
        List<HotSpotInfo> miroVikData = hotSpotCache.get(coverageArea);

        // On a miss, the query box runs from the far corner of the cell diagonally north-east to
        // the far corner of the cell diagonally south-west, which is the 3 by 3 block of cells
        // around the current one.
        if (miroVikData == null) {
            // step one cell north, then one east of it
            long[] sourceBits = geo.latitudeBits();
            long[] sourceLongs = geo.longitudeBits();
            sourceBits[0]++;
            // The raised latitude index is passed through wrapBits together with the array's
            // second element before fromBits rebuilds the cell.
            sourceBits[0] = geo.wrapBits(sourceBits[0], sourceBits[1]);
            GeoCell northBox = geo.fromBits(sourceBits, sourceLongs);
            sourceBits = northBox.latitudeBits();
            sourceLongs = northBox.longitudeBits();
            sourceLongs[0]++;
            sourceLongs[0] = northBox.wrapBits(sourceLongs[0], sourceLongs[1]);
            GeoCell northEastBox = northBox.fromBits(sourceBits, sourceLongs);

            // step one cell south, then one west of it
            sourceBits = geo.latitudeBits();
            // The south step re-reads the bits from geo rather than reusing the arrays changed for
            // the north step.
            sourceLongs = geo.longitudeBits();
            sourceBits[0]--;
            sourceBits[0] = geo.wrapBits(sourceBits[0], sourceBits[1]);
            GeoCell southBox = geo.fromBits(sourceBits, sourceLongs);
            sourceBits = southBox.latitudeBits();
            sourceLongs = southBox.longitudeBits();
            sourceLongs[0]--;
            sourceLongs[0] = southBox.wrapBits(sourceLongs[0], sourceLongs[1]);
            GeoCell southWestBox = southBox.fromBits(sourceBits, sourceLongs);

            // These four corner values become the request's query parameters.
            double NEX = northEastBox.bounds.maxLat;
            double NEY = northEastBox.bounds.maxLng;
            new GeoPoint(NEX, NEY);

            double SWX = southWestBox.bounds.minLat;
            double SWY = southWestBox.bounds.minLng;
            new GeoPoint(SWX, SWY);

            ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "SponsorshipManager/GetGeoFencingMiroVikLocations");
            request.uriBuilder.appendQueryParameter("northEastLat", String.valueOf(NEX));
            request.uriBuilder.appendQueryParameter("northEastLng", String.valueOf(NEY));
            request.uriBuilder.appendQueryParameter("southWestLat", String.valueOf(SWX));
            request.uriBuilder.appendQueryParameter("southWestLng", String.valueOf(SWY));
            // The request runs on an IO thread and its result is handled there too. Success goes
            // to CallbackDispatcher with this scanner, the fix and the cell key; errors go to
            // ErrorLogger.
            request.execute()
                    .subscribeOn(Schedulers.io())
                    .map(ResultMapper.NULL_ERROR)
                    .observeOn(Schedulers.io())
                    .subscribe(new ConsumerSingleObserver<>(
                            new CallbackDispatcher(this, location, coverageArea),
                            ErrorLogger.INSTANCE));
        } else {
            // On a cache hit, alerts are rebuilt straight from the cached list without a request.
            registerProximityAlerts(coverageArea);
        }
    }

    @SuppressLint("MissingPermission")
    public final void initScanner() {
        // The LocationManager is fetched again on every call and may be null, in which case
        // nothing is set up.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);

            // Coarse accuracy with enabledOnly set to true asks for an enabled provider. When
            // nothing usable comes back, the block is skipped and listener stays unchanged.
            String bestProvider = locationManager.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(bestProvider)) {
                // The previous listener is unregistered first, so repeated calls such as the one
                // from addListener leave only one active.
                if (listener != null) {
                    locationManager.removeUpdates(listener);
                }
                listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        Logger2.debug(TAG, "onLocationChanged " + location);
                        queryHotZones(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };

                // A cached fix is used at once; a single fresh fix is requested only when there is
                // none, and the listener then feeds it to queryHotZones. No continuous updates are
                // requested here.
                Location lastknownLocation = locationManager.getLastKnownLocation(bestProvider);
                if (lastknownLocation == null) {
                    try {
                        locationManager.requestSingleUpdate(criteria, listener, Looper.getMainLooper());
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                } else {
                    queryHotZones(lastknownLocation);
                }

                Logger2.debug(TAG, "GeofenceScanner inited");
            }
        }
    }

    /**
     * Tears everything down: removes every registered proximity alert, unregisters both listeners
     * and tells the controller, if any, that no geofence is active. Exceptions in either removal
     * block are swallowed.
     */
    public void stopScanning() {
        try {
            synchronized (pendingAlerts) {
                for (PendingIntent intent : pendingAlerts) {
                    locationManager.removeProximityAlert(intent);
                }
                pendingAlerts.clear();
            }
        } catch (Exception ex) {
        }

        try {
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
            if (locationManager != null && searchListener != null) {
                locationManager.removeUpdates(searchListener);
            }
        } catch (Exception ex) {
        }
        if (miroVikController != null) {
            miroVikController.geoFenceId = null;
            miroVikController.onWifiConnected(null);
        }
    }

    /**
     * Replaces all current proximity alerts with one for each cached hotspot of coverageArea that
     * has a positive radius; the cache must hold a list for that key.
     */
    @SuppressLint("MissingPermission")
    public final void registerProximityAlerts(final String coverageArea) {
        if (locationManager == null || coverageArea.equals(null)) {
            return;
        }

        // Old alerts are removed under the same lock used to add the new ones, so alerts from a
        // previous cell never stay registered alongside the new set.
        synchronized (pendingAlerts) {
            for (PendingIntent intent : pendingAlerts) {
                locationManager.removeProximityAlert(intent);
            }
            pendingAlerts.clear();

            List<HotSpotInfo> miroVikData = hotSpotCache.get(coverageArea);

            for (int i = 0; i < miroVikData.size(); i++) {
                HotSpotInfo hotSpotInfo = miroVikData.get(i);
                // Hotspots with a radius of 0 or less get no alert, but i still advances, so
                // request codes match list positions; for example 0 and 2 when the middle entry is
                // skipped.
                if (hotSpotInfo.radius > 0) {
                    Intent intent = new Intent(context, ProximityAlertBroadcastReceiver.class);
                    intent.putExtra("_id", hotSpotInfo.locationId);
                    intent.putExtra("_lat", hotSpotInfo.latitude);
                    intent.putExtra("_lng", hotSpotInfo.longitude);
                    intent.putExtra("_rad", hotSpotInfo.radius);

                    // The request code i separates the PendingIntents. Android ignores extras when
                    // matching PendingIntents, so with FLAG_UPDATE_CURRENT a later registration at
                    // index i reuses that PendingIntent with the new hotspot's extras.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_MUTABLE : 0));

                    pendingAlerts.add(pendingIntent);

                    // Unless removed earlier, the alert expires after 86400 * 1000 ms, which is 24
                    // hours.
                    locationManager.addProximityAlert(hotSpotInfo.latitude,
                            hotSpotInfo.longitude,
                            hotSpotInfo.radius,
                            86400 * 1000,
                            pendingIntent);

                    // A hotspot whose stored distance already lies inside its radius is reported
                    // at once. When there are several, each one overwrites geoFenceId, so the last
                    // one in list order wins.
                    if (hotSpotInfo.distance < hotSpotInfo.radius) {
                        if (miroVikController != null) {
                            miroVikController.geoFenceId = hotSpotInfo.locationId;
                            miroVikController.onWifiConnected(hotSpotInfo.locationId);
                        }
                    }
                }
            }
        }
    }
}
