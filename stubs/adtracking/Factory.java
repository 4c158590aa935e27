// Stand-in for the Moat viewability SDK's tracker factory type (renamed): marks a class that makes trackers of type T.
package adtracking;

public interface Factory<T> {
}
