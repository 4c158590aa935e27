package com.evsanor.dravino.android.accounts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.di3.AppComponent2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The steps the account and payment tests share: the program started as Android starts it (App,
 * then MainActivity, against the server stand-in), a sign-in by taps on the sign-in screen
 * (the bar's Sign in), the My Account entry of the navigation bar's More
 * menu, and finding and tapping what a screen shows.
 */
final class AccountScreens {
    private AccountScreens() {
    }

    /**
     * The program started and its start ended as a reader waits for it: past the splash, and this
     * device authorized (the start's authorize-device, on a background thread, stores its device
     * account in place of an account of the same service signed in before it ends).
     */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        org.junit.Assert.assertTrue("the start's device authorization did not end; the stand-in was asked "
                + StandIn.call("StandInServer", "log"), waitFor(() -> AppComponent2.current().getDbManager().getDefault() != null));
        return activity;
    }

    /** Waits (up to 30 s) for the app's background work until the condition holds; false if it never does. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static Service signIn(MainActivity activity, String user, String password) {
        return com.evsanor.dravino.android.jobs.JobRun.signIn(activity, user, password);
    }

    /** The More tab, then its menu's My Account row, tapped. */
    static void openMyAccount(MainActivity activity) {
        View more = activity.findViewById(R.id.tab_more).findViewById(R.id.root_view);
        // the welcome page goes and the bar shows (the start's splash check runs on the clock)
        StandIn.waitFor("the bar", () -> Touch.onScreen(more));
        Touch.tap(more);
        Touch.tap(activity, activity.getString(R.string.my_account));
    }

    /** Signs the account in, opens My Account and the account's details (its name, then its user name shown). */
    static View openDetails(MainActivity activity, String user, String password, String name) throws InterruptedException {
        signIn(activity, user, password);
        openMyAccount(activity);
        View screen = activity.getWindow().getDecorView();
        org.junit.Assert.assertTrue("My Account does not show " + name, waitFor(() -> findText(screen, name) != null));
        tap(screen, name);
        org.junit.Assert.assertTrue(waitFor(() -> findText(screen, user) != null));
        return screen;
    }

    /** The shown text view whose text contains the words, or null. */
    static TextView findText(View root, String words) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root of the window on top: a dialog or popup shown last, else the activity's. */
    static View top(MainActivity activity) {
        return Touch.windows(activity).get(0);
    }

    /** Taps the words where the root shows them, scrolled on screen first as a reader swipes to them. */
    static void tap(View root, String words) {
        TextView shown = findText(root, words);
        if (shown == null) {
            throw new AssertionError("Not shown: " + words);
        }
        shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        ShadowLooper.idleMainLooper();
        View view = Touch.find(root, words, true);
        Touch.tap(view != null ? view : Touch.find(root, words, false));
        // a list row's click runs once its pressed state has shown
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
    }
}
