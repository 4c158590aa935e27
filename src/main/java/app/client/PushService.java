package app.client;

/**
 * Finds the server that requests go to. A server is named by its path (or URL); resolve turns it
 * into the URL to use. While a lookup of the best server runs, isRunning is true and callers wait
 * on this object until it is done.
 */
public interface PushService {
    boolean isRunning();

    String resolve(String server);

    /**
     * Moves on to the next server after the current one failed; false when there is none.
     */
    boolean tryNextServer();
}
