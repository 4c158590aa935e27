// Stand-in for the App Indexing SDK's generic indexable builder (renamed): a builder of the given type.
package u8;

public final class a_2 extends b_2 {
    public a_2(String type) {
        super(type);
    }
}
