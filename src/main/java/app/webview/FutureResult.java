/*
 * A Future whose completion is recorded directly in public fields: done and result are set from
 * outside, cancelled through cancel. Both get overloads wait on this object's monitor until done
 * or cancelled is true. Whoever sets done must therefore call notifyAll on this object to wake a
 * blocked get; cancel does this itself.
 */
package app.webview;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/***
 * Future Result helper class
 */
public class FutureResult<V, E> implements Future<V> {

    public boolean cancelled = false;
    public boolean done = false;
    public V result;
    public E error;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Once done is set, cancel refuses and returns false, leaving cancelled unchanged.
        if (done)
            return false;
        cancelled = true;
        synchronized (this) {
            notifyAll();
        }
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done || cancelled;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!isDone()) {
                wait();
            }
        }
        // A cancelled future also ends the wait here and returns result as it stands instead of
        // throwing.
        return result;
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!isDone()) {
            synchronized (this) {
                // The timeout is converted to milliseconds: 2 seconds waits 2000 ms. result is
                // then returned as it stands, or TimeoutException thrown if still not done.
                wait(TimeUnit.MILLISECONDS.convert(timeout, unit));
            }
        }
        if (!isDone())
            throw new TimeoutException();
        return result;
    }


}
