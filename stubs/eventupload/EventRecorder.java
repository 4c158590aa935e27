// Stand-in for the data transport runtime's uploader (renamed): store is the event store it loads batches from and clears once sent.
package eventupload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

public final class EventRecorder {
    public final EventStore store;

    public EventRecorder(EventStore store) {
        this.store = store;
    }
}
