// Stand-in for the data transport runtime's persisted event (renamed): an event with its row id and context.
package x4;

public final class b_2 {
    public final long a;
    public final q4.r_2 b;
    public final q4.n_2 c;

    public b_2(long id, q4.r_2 transportContext, q4.n_2 event) {
        this.a = id;
        this.b = transportContext;
        this.c = event;
    }
}
