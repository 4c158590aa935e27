// Stand-in for Play Core's asset-pack chunk state (renamed): a tells whether the chunk's data has arrived.
package z7;

public final class k0_2 {
    public boolean a;

    public k0_2(boolean available) {
        this.a = available;
    }
}
