// Stand-in for the maps SDK's internal view delegate type (renamed): what a map view hands its lifecycle to.
package l6;

public interface e_2 {
}
