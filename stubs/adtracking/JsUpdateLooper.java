// Stand-in for the Moat viewability SDK's update looper (renamed): the trackers that want metadata and view-info updates, and the repeating tasks that send them.
package adtracking;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;

public final class JsUpdateLooper {
    public final Set<Object> metadataTrackers = new CopyOnWriteArraySet<>();
    public final Set<Object> viewInfoTrackers = new CopyOnWriteArraySet<>();
    public Future<?> metadataFuture;
    public Future<?> viewInfoFuture;
}
