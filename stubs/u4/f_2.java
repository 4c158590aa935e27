// Stand-in for the data transport runtime's metrics time window (renamed): from the last metrics upload until now.
package u4;

public final class f_2 {
    public final long a;
    public final long b;

    public f_2(long startMs, long endMs) {
        this.a = startMs;
        this.b = endMs;
    }
}
