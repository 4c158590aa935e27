package resources;

import app.rx.EventBus;

/**
 * Posted on the EventBus, from the main thread, once a resource pack was unpacked in a newer
 * version, so that the pages shown from it can be loaded again.
 */
public final class ResourceUpdatedEvent implements Runnable {
    public final AppPaths paths;

    public ResourceUpdatedEvent(AppPaths paths) {
        this.paths = paths;
    }

    @Override
    public void run() {
        EventBus.instance.post(this);
    }
}
