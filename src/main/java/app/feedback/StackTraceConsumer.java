package app.feedback;

import dm.e_2;

/**
 * Error consumer that only prints the stack trace; the store argument is never kept.
 */
public class StackTraceConsumer implements e_2 {
    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
    }

    public StackTraceConsumer(OfflineActionStore store) {
    }
}
