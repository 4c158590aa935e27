// Stand-in for the Moat viewability SDK's owner of a measurement (renamed): a type the code only holds.
package adtracking;

public interface MeasurementOwner {
}
