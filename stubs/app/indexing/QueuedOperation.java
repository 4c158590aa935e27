// Stand-in for Firebase App Indexing's queued index operation (renamed): operations of one client run one at a time, head of the queue first.
package app.indexing;

import java.util.ArrayDeque;
import java.util.Queue;

public class QueuedOperation {

    /** The client's queue: c holds the waiting operations, d counts the tries of the head. */
    public static final class Client {
        public final Queue<QueuedOperation> c = new ArrayDeque<>();
        public int d;
    }

    /** Told how the operation ended: a(null) on success, a(e) on failure. */
    public interface Completion {
        void a(Exception e);
    }

    public final Client client;
    public final Completion completion;
    private final Runnable work;

    public QueuedOperation(Client client, Completion completion, Runnable work) {
        this.client = client;
        this.completion = completion;
        this.work = work;
    }

    /** Runs the operation; a thrown exception ends it as a failure and the next one starts. */
    public void execute() {
        synchronized (client.c) {
            client.d++;
        }
        Exception failure = null;
        try {
            work.run();
        } catch (RuntimeException e) {
            failure = e;
        }
        QueuedOperation next = null;
        synchronized (client.c) {
            if (client.c.peek() == this) {
                client.c.remove();
                client.d = 0;
                next = client.c.peek();
            }
        }
        completion.a(failure);
        if (next != null) {
            next.execute();
        }
    }
}
