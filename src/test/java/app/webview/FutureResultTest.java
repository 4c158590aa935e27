/*
 * Checks how FutureResult waits in three cases. A result set under the future's monitor reaches a
 * thread about to wait, cancel wakes a thread already waiting, and a timed get with no result
 * throws TimeoutException. The first two tests watch the waiter thread's state to time their step.
 * Each test has a ten-second timeout in case get never returns.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class FutureResultTest {

    /** The answer is set, under the future's lock, while get is on its way to wait: get returns it. */
    @Test(timeout = 10000)
    public void getReturnsAnAnswerThatCameJustBeforeItsWait() throws Exception {
        FutureResult<String, Exception> future = new FutureResult<>();
        // A one-element array lets the lambda hand its result back to the test thread.
        String[] got = new String[1];
        Thread waiter = new Thread(() -> {
            try {
                got[0] = future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so a waiter stuck in get cannot keep the JVM running after the test.
        waiter.setDaemon(true);
        // Holding the future's monitor makes the waiter block on its way into get; the loop waits
        // for BLOCKED so the result is set in exactly that window.
        synchronized (future) {
            waiter.start();
            while (waiter.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            // result and done are set directly and notifyAll is called, as a completing caller
            // would do, before the monitor is released.
            future.result = "answer";
            future.done = true;
            future.notifyAll();
        }
        // join gives up after two seconds; isAlive then tells whether get returned.
        waiter.join(2000);
        assertFalse("get still waits", waiter.isAlive());
        assertEquals("answer", got[0]);
    }

    /** cancel while another thread waits in get: the waiter wakes up. */
    @Test(timeout = 10000)
    public void cancelWakesAWaitingGet() throws Exception {
        FutureResult<String, Exception> future = new FutureResult<>();
        Thread waiter = new Thread(() -> {
            try {
                future.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        waiter.setDaemon(true);
        waiter.start();
        // WAITING means the waiter is already inside get's wait, so cancel has to wake it rather
        // than be seen on entry.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        future.cancel(false);
        waiter.join(2000);
        assertFalse("get still waits", waiter.isAlive());
    }

    /** A timed get whose answer never comes throws TimeoutException. */
    @Test(timeout = 10000, expected = TimeoutException.class)
    public void timedGetWithoutAnAnswerTimesOut() throws Exception {
        new FutureResult<String, Exception>().get(50, TimeUnit.MILLISECONDS);
    }
}
