// Stand-in for the data transport runtime's global metrics (renamed): the storage metrics.
package u4;

public final class b_2 {
    public static final int b = 0;

    public final e_2 a;

    public b_2(e_2 storageMetrics) {
        this.a = storageMetrics;
    }
}
