// Stand-in for an outside SDK's client that runs its own work on its background executor (TaskRunnable kind 7 hands it a task there).
package host;

import java.util.concurrent.Executor;

public class HostHolder {
    public final Executor executor;

    public HostHolder(Executor executor) {
        this.executor = executor;
    }
}
