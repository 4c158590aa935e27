/*
 * Prints the stack trace of each received Throwable, and ignores the store passed to its
 * constructor.
 */
package app.feedback;

import io.reactivex.functions.Consumer;

public class StackTraceConsumer implements Consumer {
    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
    }

    public StackTraceConsumer(OfflineActionStore store) {
    }
}
