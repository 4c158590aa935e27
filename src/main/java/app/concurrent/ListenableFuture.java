/*
 * Extends Future with one extra method that takes a Runnable listener and an Executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    void h(Runnable listener, Executor exec);
}
