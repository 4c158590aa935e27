// Stand-in for the SpotX SDK's location source type (renamed).
package location;

public interface LocationSource {
}
