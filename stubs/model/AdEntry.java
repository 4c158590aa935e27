// Stand-in for one ad of a SpotX SDK ad response (renamed).
package model;

public class AdEntry {
    public final String id;

    public AdEntry(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AdEntry(" + id + ")";
    }
}
