package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertTrue;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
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
 * background requests run, and a reader signed in by taps on the app's sign-in screen.
 */
public final class JobRun {
    public final MainActivity activity;

    public JobRun() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        until("the device is authorized", () -> AppComponent2.current().getStorageManager().getDefault() != null);
    }

    public Service signIn(String user, String password) {
        return signIn(activity, user, password);
    }

    /** Signs the reader in by taps: the bar's Sign in, then its screen; the catalog opens after it. */
    public static Service signIn(android.app.Activity activity, String user, String password) {
        android.view.View tab = activity.findViewById(R.id.tab_signin).findViewById(R.id.root_view);
        until("the bar's Sign in", () -> Touch.onScreen(tab));
        Touch.tap(tab);
        Service service = signInHere(activity, user, password);
        until("the catalog opens", () -> Touch.onScreen(activity.findViewById(R.id.publications_hub_sections)));
        return service;
    }

    /** Signs in on the sign-in screen shown: OK on its note, its e-mail form, Sign in; the screen goes. */
    public static Service signInHere(android.app.Activity activity, String user, String password) {
        until("the sign-in screen says what it is for", () -> Touch.shows(activity, "OK"));
        Touch.tap(activity, "OK");
        Touch.tap(activity, "Enter your email");
        // (the form is the activity's, or a dialog's over it)
        until("the e-mail form", () -> Touch.onScreen(Touch.windows(activity).get(0).findViewById(R.id.authorization_btn_authorize)));
        android.view.View form = Touch.windows(activity).get(0);
        ((android.widget.TextView) form.findViewById(R.id.authorization_user_name_edit)).setText(user);
        ((android.widget.TextView) form.findViewById(R.id.authorization_password_edit)).setText(password);
        Touch.tap(form.findViewById(R.id.authorization_btn_authorize));
        until("signed in as " + user, () -> AppComponent2.current().getStorageManager().getDefault().isRegisteredUser()
                && Touch.windows(activity).size() == 1 && activity.findViewById(R.id.authorization_btn_authorize) == null
                && Touch.onScreen(activity.findViewById(R.id.tab_home)));
        return AppComponent2.current().getStorageManager().getDefault();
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
