// Stand-in for a SpotX ad (renamed).
package spotx.model;

public class Ad {
    public String id;

    @Override
    public String toString() {
        return "Ad(" + id + ")";
    }
}
