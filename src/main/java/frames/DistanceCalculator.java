package frames;

import geocell.GeoPoint;

/**
 * Distances over the earth's surface (a sphere of the mean radius).
 */
public final class DistanceCalculator {
    public static final double EARTH_RADIUS_METERS = 6371008.8;

    private DistanceCalculator() {
    }

    /** The great-circle distance between a and b, in metres (haversine formula). */
    public static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
