/*
 * Packs five deferred RxJava actions into one Action class. Each constructor stores a fixed
 * taskType from 0 to 4 and up to three captured objects. run() switches on taskType, casts the
 * objects back to the types that constructor accepted and performs that task. The five tasks are:
 * dropping a stored token and then handling a deep link; showing a password-recovery success
 * dialog; authorizing a device with an email and password; reloading a library item or replacing a
 * comments target's items; and posting selection and refresh events on the event bus. Any other
 * taskType makes run() do nothing.
 */
package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.authorization.AuthorizationController;
import comments.CommentsTarget;
import app.auth.DeviceAuthorization;
import app.di3.AppComponent2;
import app.rx.EventBus;
import app.reading.load.PageSetLoader;
import selection.ClearSelectionEvent;
import selection.RefreshEvent;
import selection.SelectionEvent;
import selection.ServiceMismatchEvent;

public final class ActionRunnable implements io.reactivex.functions.Action {
    /**
     * Set only by the constructors, which assign 0 to 4; it decides which casts run() applies to
     * the three fields below.
     */
    public final int taskType;
    public final Object target;
    /**
     * firstArg and secondArg hold the captured arguments, and their types depend on taskType, so
     * they are only meaningful together with it.
     */
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Type 0: the uri and callback are passed straight on to handleDeepLink after the stored token
     * is removed.
     */
    public ActionRunnable(MainActivity mainActivity, Uri uri, kotlin.jvm.functions.Function0 callback) {
        this.taskType = 0;
        this.target = mainActivity;
        this.firstArg = uri;
        this.secondArg = callback;
    }

    /**
     * Type 3: myLibraryItem may be null, and in that case run() uses commentsTarget and set
     * instead.
     */
    public ActionRunnable(MyLibraryItem myLibraryItem, CommentsTarget commentsTarget, Set set) {
        this.taskType = 3;
        this.target = myLibraryItem;
        this.firstArg = commentsTarget;
        this.secondArg = set;
    }

    /**
     * Type 1: str is the user name inserted into the recovery message and copied into the sign-in
     * field.
     */
    public ActionRunnable(AuthorizationController authorizationController, String str, View view) {
        this.taskType = 1;
        this.target = authorizationController;
        this.firstArg = str;
        this.secondArg = view;
    }

    /**
     * Type 4: the first set only chooses which event is posted, and the second set travels inside
     * a SelectionEvent.
     */
    public ActionRunnable(PageSetLoader pageSetLoader, Set set, Set set2) {
        this.taskType = 4;
        this.target = pageSetLoader;
        this.firstArg = set;
        this.secondArg = set2;
    }

    /**
     * Type 2: str and str2 reach authorize() in that order, as email then password.
     */
    public ActionRunnable(DeviceAuthorization deviceAuthorization, String str, String str2) {
        this.taskType = 2;
        this.target = deviceAuthorization;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Uri uri = (Uri) this.firstArg;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.secondArg;
                // These checks throw before the preferences are touched, so a null activity or
                // callback leaves the stored token in place.
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                // apply() updates the in-memory preferences at once, so the stored
                // radiantAccessToken is already gone when handleDeepLink runs, and the deep link
                // now opens.
                AppComponent2.current().getSettings().prefs.edit().remove("radiantAccessToken").apply();
                mainActivity.handleDeepLink(uri, callback);
                return;
            case 1:
                AuthorizationController authorizationController = (AuthorizationController) this.target;
                String userName = (String) this.firstArg;
                View view = (View) this.secondArg;
                Intrinsics.checkNotNullParameter(authorizationController, "this$0");
                Intrinsics.checkNotNullParameter(userName, "$userName");
                Intrinsics.checkNotNullParameter(view, "$view");
                // The progress indicator and recovery loading state are cleared first, so they do
                // not stay visible under the result dialog.
                authorizationController.dismissProgressDialog();
                authorizationController.setRecoveryLoading(false);
                Activity activity = authorizationController.getActivity();
                // getActivity() is checked each of the three times it is read, so a controller
                // with no activity throws here before any dialog is built.
                Intrinsics.checkNotNull(activity);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                dialogBuilder.setTitle(R.string.password_recovery);
                Activity activity2 = authorizationController.getActivity();
                Intrinsics.checkNotNull(activity2);
                String string = activity2.getString(R.string.password_recovery_success, userName);
                // The two-argument Html.fromHtml exists only from API 24, where flag 0 is the
                // legacy mode; older devices use the one-argument form, so the HTML markup in the
                // message renders on both.
                Spanned fromHtml = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(string, 0) : Html.fromHtml(string);
                dialogBuilder.setMessage(fromHtml);
                Activity activity3 = authorizationController.getActivity();
                Intrinsics.checkNotNull(activity3);
                dialogBuilder.setPositiveButton(activity3.getString(R.string.btn_ok), new DialogActionListener(authorizationController));
                dialogBuilder.show();
                // In recovery-password mode the dialog is the whole result. Otherwise the user
                // name is also written into the authorization_user_name field, but only if view
                // contains that field.
                if (authorizationController.isRecoveryPasswordMode()) {
                    return;
                }
                EditText editText = (EditText) view.findViewById(R.id.authorization_user_name);
                if (editText != null) {
                    editText.setText(userName);
                    return;
                }
                return;
            case 2:
                DeviceAuthorization deviceAuthorization = (DeviceAuthorization) this.target;
                String email = (String) this.firstArg;
                String password = (String) this.secondArg;
                // The device id comes from the stored preferences and the endpoint from the
                // object's url; only the credentials come from the captured arguments.
                deviceAuthorization.authManager.authorize(deviceAuthorization.url, deviceAuthorization.preferences.deviceId, email, password);
                return;
            case 3:
                MyLibraryItem myLibraryItem = (MyLibraryItem) this.target;
                CommentsTarget commentsTarget = (CommentsTarget) this.firstArg;
                Set selection = (Set) this.secondArg;
                // A non-null item reloads its collections from the server. Otherwise commentsTarget's
                // items are replaced wholesale by the captured set.
                if (myLibraryItem != null) {
                    myLibraryItem.loadArticleCollection(true);
                } else {
                    // Clearing first leaves items holding exactly the captured set, not a union
                    // with its old contents.
                    commentsTarget.items.clear();
                    commentsTarget.items.addAll(selection);
                }
                return;
            case 4:
                PageSetLoader pageSetLoader = (PageSetLoader) this.target;
                Set changedTargets = (Set) this.firstArg;
                Set buttons = (Set) this.secondArg;
                Objects.requireNonNull(pageSetLoader);
                // Exactly one of three outcomes is chosen. A null or empty set posts
                // ClearSelectionEvent, even when pageSet is null. A non-empty set with a pageSet
                // missing some of pageIds posts ServiceMismatchEvent. Otherwise a SelectionEvent
                // is posted, but only when pageSet is non-null.
                if (changedTargets == null || changedTargets.isEmpty()) {
                    EventBus eventBus = EventBus.instance;
                    CommentsTarget pageSet = pageSetLoader.pageSet;
                    ClearSelectionEvent clearSelectionEvent = new ClearSelectionEvent(pageSet);
                    eventBus.subject.onNext(clearSelectionEvent);
                } else if (pageSetLoader.pageSet != null && !pageSetLoader.pageSet.containsPages(pageSetLoader.pageIds)) {
                    EventBus eventBus2 = EventBus.instance;
                    CommentsTarget pageSet2 = pageSetLoader.pageSet;
                    ServiceMismatchEvent serviceMismatchEvent = new ServiceMismatchEvent(pageSet2);
                    eventBus2.subject.onNext(serviceMismatchEvent);
                } else {
                    CommentsTarget pageSet3 = pageSetLoader.pageSet;
                    if (pageSet3 != null) {
                        EventBus eventBus3 = EventBus.instance;
                        SelectionEvent selectionEvent = new SelectionEvent(pageSet3, buttons);
                        eventBus3.subject.onNext(selectionEvent);
                    }
                }
                // The refresh is posted after whichever branch ran, including a non-empty set with
                // a null pageSet, where no selection event was sent.
                EventBus eventBus4 = EventBus.instance;
                RefreshEvent refreshEvent = new RefreshEvent();
                eventBus4.subject.onNext(refreshEvent);
                return;
            default:
                return;
        }
    }
}
