package app.publication.tasks;

/**
 * The server resolver with delivery-queue discovery: DeliveryTask asks the delivery queue
 * (DeliveryQueue.ashx) which host serves the current server path, and paths then resolve under that
 * host. Until one is found they resolve under the app's server host, as publication.OpenBookHelper
 * does. While discovery runs, isRunning() is true, so ServiceRequest waits for its answer.
 */
public class OpenBookHelper extends publication.OpenBookHelper {
    private String host;
    private boolean running;

    /**
     * True while no host has been found and no discovery is running.
     */
    public synchronized boolean isPending() {
        return host == null && !running;
    }

    /**
     * Runs the discovery on the calling thread; requests waiting on this resolver go on once it
     * ends, whether or not a host was found.
     */
    public void process() {
        synchronized (this) {
            running = true;
        }
        try {
            new DeliveryTask(this, 1).run();
        } finally {
            synchronized (this) {
                running = false;
                notifyAll();
            }
        }
    }

    public synchronized void setHost(String host) {
        this.host = host;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * A full URL is kept as it is; a path goes under the discovered host when there is one.
     */
    @Override
    public String resolve(String server) {
        String found;
        synchronized (this) {
            found = host;
        }
        String path = server == null ? "" : server;
        if (found == null || path.startsWith("http://") || path.startsWith("https://")) {
            return super.resolve(server);
        }
        return super.resolve("https://" + found + "/" + path);
    }
}
