package geocell;

/**
 * A geohash cell: the box of the earth named by a given number of bits, longitude and latitude
 * bits interleaved (longitude first), written in base 32. Neighbouring cells are reached by
 * stepping the latitude or longitude bits by one (wrapBits keeps a step inside the bit range).
 */
public final class GeoCell {
    public static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();

    /** The cell's box, in degrees. */
    public static final class Bounds {
        public final double minLat;
        public final double maxLat;
        public final double minLng;
        public final double maxLng;

        public Bounds(double minLat, double maxLat, double minLng, double maxLng) {
            this.minLat = minLat;
            this.maxLat = maxLat;
            this.minLng = minLng;
            this.maxLng = maxLng;
        }
    }

    /** The cell's bits, the first one highest. */
    public final long bits;
    public final int precision;
    public final Bounds bounds;

    /** The cell of precision bits that holds the point. */
    public GeoCell(double latitude, double longitude, int precision) {
        this(encode(latitude, longitude, precision), precision);
    }

    public GeoCell(long bits, int precision) {
        this.bits = bits;
        this.precision = precision;
        this.bounds = decode(bits, precision);
    }

    public static long encode(double latitude, double longitude, int precision) {
        double minLat = -90, maxLat = 90, minLng = -180, maxLng = 180;
        long bits = 0;
        for (int i = 0; i < precision; i++) {
            bits <<= 1;
            if (i % 2 == 0) {
                double mid = (minLng + maxLng) / 2;
                if (longitude >= mid) {
                    bits |= 1;
                    minLng = mid;
                } else {
                    maxLng = mid;
                }
            } else {
                double mid = (minLat + maxLat) / 2;
                if (latitude >= mid) {
                    bits |= 1;
                    minLat = mid;
                } else {
                    maxLat = mid;
                }
            }
        }
        return bits;
    }

    public static Bounds decode(long bits, int precision) {
        double minLat = -90, maxLat = 90, minLng = -180, maxLng = 180;
        for (int i = 0; i < precision; i++) {
            boolean set = ((bits >>> (precision - 1 - i)) & 1) != 0;
            if (i % 2 == 0) {
                double mid = (minLng + maxLng) / 2;
                if (set) {
                    minLng = mid;
                } else {
                    maxLng = mid;
                }
            } else {
                double mid = (minLat + maxLat) / 2;
                if (set) {
                    minLat = mid;
                } else {
                    maxLat = mid;
                }
            }
        }
        return new Bounds(minLat, maxLat, minLng, maxLng);
    }

    /** The latitude bits on their own: {value, count}. */
    public long[] latitudeBits() {
        return extract(1);
    }

    /** The longitude bits on their own: {value, count}. */
    public long[] longitudeBits() {
        return extract(0);
    }

    public long[] extract(int offset) {
        long value = 0;
        int count = 0;
        for (int i = offset; i < precision; i += 2) {
            value = (value << 1) | ((bits >>> (precision - 1 - i)) & 1);
            count++;
        }
        return new long[]{value, count};
    }

    /** value kept within count bits, so a step past either end wraps around. */
    public long wrapBits(long value, long count) {
        return value & ((1L << count) - 1);
    }

    /** The cell of the same precision made of the given latitude and longitude bits. */
    public GeoCell fromBits(long[] latitude, long[] longitude) {
        long result = 0;
        int latIndex = (int) latitude[1];
        int lngIndex = (int) longitude[1];
        for (int i = 0; i < precision; i++) {
            result <<= 1;
            if (i % 2 == 0) {
                lngIndex--;
                result |= (longitude[0] >>> lngIndex) & 1;
            } else {
                latIndex--;
                result |= (latitude[0] >>> latIndex) & 1;
            }
        }
        return new GeoCell(result, precision);
    }

    /** The cell's name: its bits in base 32, five to a character (the last one padded). */
    public String hashString() {
        int chars = (precision + 4) / 5;
        long padded = bits << (chars * 5 - precision);
        StringBuilder hash = new StringBuilder();
        for (int i = chars - 1; i >= 0; i--) {
            hash.append(BASE32[(int) ((padded >>> (i * 5)) & 31)]);
        }
        return hash.toString();
    }
}
