/*
 * Snapshot taken at construction: creation time in milliseconds, the owner, a count, and the
 * volume ratio from DeviceUtil at that moment, with initialValue starting at the NaN sentinel.
 */
package adtracking;

public class Measurement {
    public static final Integer INVALID_INT = Integer.MIN_VALUE;
    public static final Double INVALID_DOUBLE = Double.NaN;
    public final Long createdAtMillis;
    public MeasurementOwner parent;
    public Double initialValue;
    public Integer count;
    public Double currentValue;

    public Measurement(final MeasurementOwner parent, final Integer count) {
        this.createdAtMillis = System.currentTimeMillis();
        this.parent = parent;
        this.initialValue = INVALID_DOUBLE;
        this.count = count;
        this.currentValue = DeviceUtil.getVolumeRatio();
    }
}
