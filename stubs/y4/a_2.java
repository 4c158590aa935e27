// Stand-in for the data transport runtime's synchronization guard (renamed): a_3 is a section of work run under it.
package y4;

public final class a_2 {
    private a_2() {
    }

    public interface a_3 {
        Object d();
    }
}
