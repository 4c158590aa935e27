/*
 * Starts MainActivity under Robolectric, adds a registered-user Service to the db manager's map
 * under key "t7", then opens four controllers on the root router and one bookmark dialog. Each
 * shown view tree is walked for visible TextViews whose text, reduced to letters and digits,
 * equals their own multi-word resource id. The test passes only when none are found. The fields
 * carry the activity controller and the dialog to the @After method, which takes them down, drains
 * pending work and removes the "t7" entry so the next test starts without it.
 */
package com.evsanor.dravino.android;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.di3.AppComponent2;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Screens a user reaches show words, not their views' ids in words ("Btn take photo",
 * "Confirm button"): the account details, change password, payment confirmation, post editor and
 * bookmark dialog of the started program.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenTextsTest {

    private ActivityController<MainActivity> started;
    private bookmarks.EditBookmarkDialog bookmark;

    /** The program outlives a test: the dialog, the activity and the account added here go again. */
    @After
    public void closeTheScreens() {
        if (bookmark != null) {
            bookmark.dismiss();
        }
        // Pause, stop and destroy follow the order the system uses to end an activity.
        started.pause().stop().destroy();
        // the screens' requests still running on the io threads end before the next test starts
        for (int i = 0; i < 20; i++) {
            // Each pass advances the main looper one second and runs what is due, then sleeps 50
            // ms of real time so io threads can post their results; twenty passes allow up to
            // twenty seconds of looper time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        AppComponent2.current().getDbManager().servicesByKey.remove("t7");
    }

    @Test
    public void shownTextsAreNotTheirViewIdsInWords() {
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        // Lets the start's delayed work run, ten seconds of looper time, before any screen is
        // pushed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Service service = new Service();
        service.serviceId = 7L;
        service.setName("t7");
        service.accountType = Service.AccountType.RegisteredUser;
        service.nickname = "reader";
        // The key matches the service's name; the entry is removed again in closeTheScreens.
        AppComponent2.current().getDbManager().servicesByKey.put("t7", service);
        List<String> idWords = new ArrayList<>();

        accounts.AccountsController accounts = new accounts.AccountsController(new Bundle());
        push(activity, accounts);
        // The service is set once the screen has its view, and the looper then runs so its texts
        // are bound before they are collected.
        accounts.setCurrentService(service);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        collect(accounts.getView(), idWords);

        Bundle passwordArgs = new Bundle();
        passwordArgs.putParcelable("preferred_service", service);
        passwordArgs.putParcelable("user_info", new com.evsanor.dravino.android.view.model.UserInfo());
        collect(push(activity, new accounts.ChangePasswordController(passwordArgs)), idWords);

        HashMap<String, String> issue = new HashMap<>();
        issue.put("issue-title", "Daily News");
        issue.put("issue-date", "2026-12-01");
        issue.put("price-formatted", "$1.99");
        Bundle paymentArgs = new Bundle();
        paymentArgs.putParcelable("extra_service", service);
        // The map supplies the title, date and formatted price the payment screen shows.
        paymentArgs.putParcelable("get_issues_response", new GetIssuesResponse(issue, null, null, service, false, false));
        collect(push(activity, new app.articles.PaymentConfirmationFragment(paymentArgs)), idWords);

        collect(push(activity, new app.articles.CreatePostController(new Bundle())), idWords);

        bookmark = new bookmarks.EditBookmarkDialog(activity, service, null, new HashSet<>(), null);
        bookmark.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The dialog has its own window, so its decor view is walked instead of a controller's
        // view.
        collect(bookmark.getWindow().getDecorView(), idWords);

        // Comparing with an empty list makes a failure print every "id: text" pair found.
        assertEquals(List.of(), idWords);
    }

    /**
     * Pushes onto the root router and idles one second so the controller can attach and inflate; a
     * null view is ignored by collect.
     */
    private static View push(MainActivity activity, Controller controller) {
        activity.getRootRouter().pushController(RouterTransaction.with(controller));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller.getView();
    }

    /** Adds "id: text" for each shown TextView whose text is its own id of two words or more in words. */
    private static void collect(View view, List<String> idWords) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            String id = view.getResources().getResourceEntryName(view.getId());
            String text = String.valueOf(((TextView) view).getText());
            // Only ids with an underscore or an uppercase letter count as words: "btn_take_photo"
            // and "confirmButton" do, "title" does not.
            boolean words = id.contains("_") || !id.equals(id.toLowerCase());
            // For example, id "btn_take_photo" and text "Btn take photo" both reduce to
            // "btntakephoto", so the pair is collected.
            if (words && !text.isEmpty() && letters(text).equals(letters(id))) {
                idWords.add(id + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), idWords);
            }
        }
    }

    private static String letters(String s) {
        // Drops everything but ASCII letters and digits, then lowercases, so spacing, underscores,
        // case and punctuation never affect the match.
        return s.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
    }
}
