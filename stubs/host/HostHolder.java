// Stand-in for an outside SDK's client that runs its own work on its background executor (TaskRunnable kind 7 hands it a task there).
package host;

import java.util.UUID;
import java.util.concurrent.Executor;

public class HostHolder {
    public final Executor executor;
    /** The id this client registered under; made by the first refresh. */
    public volatile String id;

    public HostHolder(Executor executor) {
        this.executor = executor;
    }

    /** The client's registration: gives this installation its id once. */
    public synchronized void refresh() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
    }
}
