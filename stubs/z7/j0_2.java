// Stand-in for Play Core's asset-pack session task (renamed): drops a finished session from its manager.
package z7;

public final class j0_2 implements Runnable {
    public final q0_2 manager;
    public final int sessionId;
    public final int kind;

    public j0_2(q0_2 manager, int sessionId, int kind) {
        this.manager = manager;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.e.remove(sessionId);
    }
}
