// Stand-in for the data transport runtime's default store limits (renamed): 10 MB of events, payloads up to 80 kB inline.
package x4;

public final class e_2 {
    public static final Object a = new a_2(10 * 1024 * 1024, 80 * 1024);

    private e_2() {
    }
}
