package com.evsanor.dravino.android.accounts;

import static com.evsanor.dravino.android.accounts.AccountScreens.openDetails;
import static com.evsanor.dravino.android.accounts.AccountScreens.findText;
import static com.evsanor.dravino.android.accounts.AccountScreens.start;
import static com.evsanor.dravino.android.accounts.AccountScreens.tap;
import static com.evsanor.dravino.android.accounts.AccountScreens.top;
import static com.evsanor.dravino.android.accounts.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.jobs.CommentsJobTest;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;

import accounts.AccountDetailsController;
import accounts.ActionClickListener;
import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 20, from the start against the server stand-in: the accounts list, an account's details,
 * its info edited (once with an empty first name), its password changed (once with two different
 * new passwords), a photo picked and uploaded, signing out; then another account removed, and one
 * signed in again from the list's last row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AccountsTest {

    private static String account(String user) {
        return String.valueOf(StandIn.call("Accounts", "account", user));
    }

    private static void type(View form, int field, String text) {
        ((TextInputLayout) form.findViewById(field)).getEditText().setText(text);
    }

    private static boolean signedOut() {
        try {
            com.evsanor.dravino.android.core.Service service = AppComponent2.current().getDbManager().getDefault();
            return service != null && !service.isRegisteredUser();
        } catch (java.util.ConcurrentModificationException changing) {
            return false; // the sign-out's background thread is changing the registry: read it again
        }
    }

    @Test
    public void listDetailsEditPasswordPhotoSignOutAndRemove() throws Exception {
        MainActivity activity = start();
        View screen = openDetails(activity, "anna@example.org", "reading1", "Anna");
        assertNotNull(findText(screen, "Anna Berg"));
        // the e-mail consent switches show their titles
        assertNotNull(findText(screen, activity.getString(R.string.news_digest)));
        assertNotNull(findText(screen, activity.getString(R.string.offers_and_promotions)));

        // edit info: an empty first name stays on the form with its error, then a name is saved
        tap(screen, "Edit profile");
        View edit = top(activity);
        type(edit, R.id.user_first_name, "");
        com.evsanor.dravino.android.Touch.tap(edit.findViewById(R.id.dialog_confirm));
        assertEquals(activity.getString(R.string.error_field_required),
                String.valueOf(((TextInputLayout) edit.findViewById(R.id.user_first_name)).getError()));
        assertTrue(account("anna@example.org").contains("\"firstName\":\"Anna\""));
        type(edit, R.id.user_first_name, "Annika");
        com.evsanor.dravino.android.Touch.tap(edit.findViewById(R.id.dialog_confirm));
        assertTrue(waitFor(() -> account("anna@example.org").contains("\"firstName\":\"Annika\"")));
        // the details show the new name at once
        assertTrue(waitFor(() -> findText(screen, "Annika Berg") != null));

        // password: two different new passwords are refused on the form, then the same twice is sent
        tap(screen, activity.getString(R.string.password));
        View password = top(activity);
        type(password, R.id.new_password, "pages2026");
        type(password, R.id.confirm_password, "pages2027");
        com.evsanor.dravino.android.Touch.tap(password.findViewById(R.id.confirm_button));
        assertEquals(activity.getString(R.string.error_passwords_do_not_match),
                String.valueOf(((TextInputLayout) password.findViewById(R.id.confirm_password)).getError()));
        type(password, R.id.confirm_password, "pages2026");
        com.evsanor.dravino.android.Touch.tap(password.findViewById(R.id.confirm_button));
        assertTrue(waitFor(() -> account("anna@example.org").contains("\"password\":\"pages2026\"")));
        // the form closes once the server took it, back on the details
        assertTrue(waitFor(() -> !password.isShown() && top(activity) == screen));

        // photo: the photo menu's gallery entry, a picked image, its upload, the new avatar
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "org.example.gallery";
        gallery.activityInfo.name = "org.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        tap(screen, activity.getString(R.string.change_photo));
        tap(top(activity), "Choose from gallery");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ProfileView.REQUEST_PICK_PHOTO, pick.requestCode);
        File photo = new File(activity.getCacheDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(waitFor(() -> account("anna@example.org").contains("avatar-anna@example.org-1")));
        assertTrue(waitFor(() -> String.valueOf(AppComponent2.current().getDbManager().getDefault().region)
                .contains("avatar-anna@example.org-1")));

        // sign out: the account leaves this device
        tap(screen, activity.getString(R.string.sign_out));
        assertTrue(waitFor(AccountsTest::signedOut));

        // the sign-in screen opens and closes onto the accounts list, the signed-out details gone;
        // remove: another account's row, its question, the account gone from the server
        com.evsanor.dravino.android.jobs.JobRun.signInHere(activity, "ben@example.org", "pages22");
        assertTrue(waitFor(() -> findText(screen, "Ben") != null && findText(screen, "anna@example.org") == null));
        tap(screen, "Ben");
        assertTrue(waitFor(() -> findText(screen, activity.getString(R.string.delete_account_confirmation_title)) != null));
        tap(screen, activity.getString(R.string.delete_account_confirmation_title));
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        com.evsanor.dravino.android.Touch.tap(((androidx.appcompat.app.AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> "null".equals(account("ben@example.org"))));
        assertTrue(waitFor(AccountsTest::signedOut));

        // the list's last row opens the sign-in screen, which closes onto the list with the account
        assertTrue(waitFor(() -> findText(screen, activity.getString(R.string.unregistered)) != null));
        View list = findText(screen, activity.getString(R.string.unregistered));
        while (!(list instanceof android.widget.ListView)) {
            list = (View) list.getParent();
        }
        tap(list, activity.getString(R.string.sing_in));
        com.evsanor.dravino.android.jobs.JobRun.signInHere(activity, "anna@example.org", "pages2026");
        assertTrue(waitFor(() -> findText(screen, "Annika") != null));
    }

    /** An account re-created offline: its removal goes through, its add fails, and the details say so and stay. */
    @Test
    public void accountRecreatedOfflineShowsTheFailure() throws Exception {
        MainActivity activity = start();
        View screen = openDetails(activity, "anna@example.org", "reading1", "Anna");
        CommentsJobTest.network(false);
        new ActionClickListener(details(activity.getRootRouter()), 9).onClick(null);
        assertTrue(waitFor(() -> "No network connection".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(findText(screen, "anna@example.org"));
    }

    private static AccountDetailsController details(Router router) {
        for (RouterTransaction transaction : router.getBackstack()) {
            if (transaction.controller() instanceof AccountDetailsController) {
                return (AccountDetailsController) transaction.controller();
            }
            for (Router child : transaction.controller().getChildRouters()) {
                AccountDetailsController found = details(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
