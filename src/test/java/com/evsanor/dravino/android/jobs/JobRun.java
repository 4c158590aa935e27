package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.di3.AppComponent2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program started as Android starts it (the manifest's App, then MainActivity) against the
 * stand-in for its server, with the helpers the jobs' tests share: waiting while the app's
 * background requests run, and a reader signed in through the app's own sign-in request.
 */
public final class JobRun {
    public final MainActivity activity;

    public JobRun() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("the device is authorized", () -> AppComponent2.current().getStorageManager().getDefault() != null);
    }

    /** Signs the reader in as the sign-in screen does (AuthSource), off the main thread. */
    public Service signIn(String user, String password) {
        Service service = background(() -> AppComponent2.current().getAuthManager()
                .authorize(null, AppComponent2.current().appSettings.deviceId, user, password));
        idle();
        return service;
    }

    public static <T> T background(Callable<T> work) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = executor.submit(work);
            for (int i = 0; i < 400 && !result.isDone(); i++) {
                idle();
            }
            return result.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /** Lets 250 ms pass on the main looper's clock, and 50 ms for the background requests. */
    public static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    /** Waits (at most 15 s) until the condition holds. */
    public static void until(String what, Callable<Boolean> condition) {
        for (int i = 0; i < 300; i++) {
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
                // not yet
            }
            idle();
        }
        assertTrue("waited for: " + what + "; the stand-in was asked: " + log(), false);
    }

    /** What the stand-in was asked since the test began. */
    public static String log() {
        return String.valueOf(StandIn.call("StandInServer", "log"));
    }
}
