package app.publication.tasks;

/**
 * Where the reading map's messages go: one message (JSON text) of a reading type at a time.
 */
public interface DataSink {
    void send(int type, String message);
}
