// Stand-in for Play Core's asset-pack service client calls (renamed): with no Play Store service here, it records what it is asked to do.
package z7;

import java.util.ArrayList;
import java.util.List;

public final class u1_2 {
    public final List<String> requests = new ArrayList<>();

    /** notifyChunkTransferred / pack completed for a session. */
    public synchronized void a(int sessionId, String packName) {
        requests.add("completed:" + sessionId + ":" + packName);
    }

    /** notifySessionFailed. */
    public synchronized void d(int sessionId) {
        requests.add("failed:" + sessionId);
    }

    /** removePack for the named packs. */
    public synchronized void g(List<String> packNames) {
        requests.add("remove:" + packNames);
    }
}
