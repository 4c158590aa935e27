/*
 * Holds one process-wide atomic busy flag, which starts false.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StateFlags {
    public static final AtomicBoolean busy;

    static {
        busy = new AtomicBoolean(false);
    }
}
