// Stand-in for Play Core's asset-pack session (renamed): one download session of a pack, its state in c.
package z7;

public final class n0_2 {
    public final int a;
    public final int b;
    public final m0_2 c;

    public n0_2(int sessionId, int appVersionCode, m0_2 packState) {
        this.a = sessionId;
        this.b = appVersionCode;
        this.c = packState;
    }
}
