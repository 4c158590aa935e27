/*
 * Turns a dialog button click into one of eleven actions chosen when the listener is built. Each
 * constructor takes the object that its action works on and fixes an action code. onClick switches
 * on that code and casts the stored target back to the matching type. The actions cover library
 * item loading, closing a newspaper issue, stepping back through authorization pages, account,
 * hotspot and document callbacks, reloading the library list, closing radio, clearing caches or
 * app data, and setting the automatic clean-up period. An instance holds only its code and its
 * target.
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.documents.DocumentReaderActivity;
import com.evsanor.dravino.android.mylibrary.ToolbarActionsView;

import app.articles.BaseController;
import app.authorization.AuthorizationController;
import app.common.NetworkUtils;
import app.common.StorageHelper;
import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.mylibrary.LibraryEventHandler;
import app.mylibrary.MyLibraryViewModel;
import app.onboarding5.CreateAccountController;
import app.radio.ui.RadioListenController;
import app.rx.EventBus;
import app.settings.GeneralSettingsFragment;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger;
import notifications.IssueClosedEvent;
import app.library.download.RefreshTask;

import java.util.Objects;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick. Each constructor sets it together with a target of the matching
     * type. Codes 0 to 9 have their own cases, and code 10 falls to the default branch.
     */
    public final int action;
    /**
     * Stored as Object and cast back inside the chosen branch. A code paired with a target of
     * another type would throw ClassCastException, and the typed constructors keep the two in
     * step.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                MyLibraryItem item = (MyLibraryItem) target;
                // The state update runs only when all three checks pass: the item is not yet
                // allowed on any network, a connection exists, and loading is incomplete. An item
                // that DialogConfirmListener has marked allowAnyNetwork is skipped here.
                if (!item.allowAnyNetwork && NetworkUtils.isConnected() && !item.isFullyLoaded()) {
                    item.updateState(false);
                }
                return;
            }
            case 1: {
                NewspaperView newspaperView = (NewspaperView) target;
                String pendingArticleId = NewspaperView.pendingArticleId;
                Objects.requireNonNull(newspaperView);
                // The dialog is cancelled before the view finishes. The IssueClosedEvent carrying
                // the issue is then pushed onto the shared EventBus subject, so subscribers learn
                // of the close after finish has been called.
                dialog.cancel();
                newspaperView.finish();
                EventBus eventBus = EventBus.instance;
                IssueClosedEvent event = new IssueClosedEvent(newspaperView.issue);
                eventBus.subject.onNext(event);
                return;
            }
            case 2: {
                AuthorizationController controller = (AuthorizationController) target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                dialog.dismiss();
                // When the flipper shows any page after the first, the click steps back one page
                // with right-slide animations. For example, on child 2 it returns to child 1. The
                // field is re-read and null-checked before each call.
                if (controller.viewFlipper != null && controller.viewFlipper.getDisplayedChild() > 0) {
                    ViewFlipper viewFlipper = controller.viewFlipper;
                    if (viewFlipper != null) {
                        viewFlipper.setInAnimation(controller.getActivity(), R.anim.slide_right_in);
                    }
                    ViewFlipper outFlipper = controller.viewFlipper;
                    if (outFlipper != null) {
                        outFlipper.setOutAnimation(controller.getActivity(), R.anim.slide_right_out);
                    }
                    ViewFlipper previousFlipper = controller.viewFlipper;
                    if (previousFlipper != null) {
                        previousFlipper.showPrevious();
                    }
                } else {
                    // On the first page, or when there is no flipper, the click reports to the
                    // target controller with request and result codes 0 and null data, then
                    // finishes this controller.
                    Controller targetController = controller.getTargetController();
                    if (targetController != null) {
                        targetController.onActivityResult(0, 0, null);
                    }
                    controller.finish();
                }
                return;
            }
            case 3:
                ((CreateAccountController) target).confirm();
                return;
            case 4: {
                Action runnable = (Action) target;
                // An Exception thrown by the action is logged under the "Authorization" tag and
                // not rethrown, so the click handler returns normally. Errors that are not
                // Exceptions are not caught here.
                try {
                    runnable.run();
                } catch (Exception e) {
                    Logger.error("Authorization", e);
                }
                return;
            }
            case 5:
                ((HotspotManager) target).runPendingAction();
                return;
            case 6:
                // All handling is delegated, passing the dialog and the clicked index unchanged.
                DocumentReaderActivity.handleDialogClick((DocumentReaderActivity) target, dialog, which);
                return;
            case 7: {
                MyLibraryViewModel model = (MyLibraryViewModel) target;
                int initialState = ToolbarActionsView.initialState;
                Intrinsics.checkNotNullParameter(model, "$model");
                // The dialog is closed first. The reload below runs asynchronously and does not
                // hold it open.
                dialog.dismiss();
                CompositeDisposable disposables = model.disposables;
                DispatchRunnable modelAction = new DispatchRunnable(model);
                Completable completable = Completable.fromAction(modelAction);
                // Building the Single here does not start the load; work begins only when it is
                // subscribed below.
                Single items = model.createItemsObservable();
                // The load runs on the IO scheduler after the completable that wraps the model
                // action, and results arrive on the main thread.
                Single result = items.delaySubscription(completable).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                LibraryEventHandler consumer = new LibraryEventHandler(model, 8);
                // Adding the subscription to the model's disposables lets the model cancel the load.
                disposables.add(result.subscribe(consumer, Functions.ON_ERROR_MISSING));
                return;
            }
            case 8: {
                BaseController controller = (RadioListenController) target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                dialog.dismiss();
                controller.finish();
                return;
            }
            case 9: {
                Activity activity = (FragmentActivity) target;
                String settingsTag = GeneralSettingsFragment.TAG;
                // The checked row decides the scope. Row 0 clears caches. Row 1 clears caches and
                // queues a library refresh. Row 2 wipes all of the app's user data through
                // ActivityManager. Any other value, such as -1 when no row is checked, only
                // dismisses. The cast needs an androidx AlertDialog with a list.
                int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (checkedItemPosition != 0) {
                    if (checkedItemPosition != 1) {
                        if (checkedItemPosition == 2) {
                            ((ActivityManager) activity.getSystemService("activity")).clearApplicationUserData();
                        }
                    } else {
                        StorageHelper.clearCaches();
                        LibraryManager libraryManager = AppComponent2.current().getMyLibrary();
                        Objects.requireNonNull(libraryManager);
                        // The refresh runs on the shared TaskExecutor, not on the click thread.
                        // The label string is handed to RefreshTask along with the library
                        // manager.
                        TaskExecutor.instance.submit(new RefreshTask(libraryManager, "MyLibraryCatalog deleteAll"));
                    }
                } else {
                    StorageHelper.clearCaches();
                }
                // Reached after whichever clearing branch ran.
                dialog.dismiss();
                return;
            }
            default: {
                GeneralSettingsFragment.CleanupDays cleanupDays = (GeneralSettingsFragment.CleanupDays) target;
                Intrinsics.checkNotNullParameter(cleanupDays, "$autoCleanUpPeriods");
                dialog.dismiss();
                // The first entry turns automatic clean-up off.
                int period = which != 0 ? cleanupDays.DAYS[which - 1] : -1;
                AppComponent2.current().getBooksProvider().setAutoCleanup(period);
                // Clean-up runs at once with the new period, not only at the next scheduled time.
                AppComponent2.current().getMyLibrary().runCleanup();
                return;
            }
        }
    }

    /**
     * Each constructor below pairs its target type with the action code that onClick casts it back
     * from.
     */
    public DialogActionListener(FragmentActivity activity) {
        action = 9;
        target = activity;
    }

    public DialogActionListener(RadioListenController controller) {
        action = 8;
        target = controller;
    }

    public DialogActionListener(NewspaperView newspaperView) {
        action = 1;
        target = newspaperView;
    }

    public DialogActionListener(MyLibraryItem item) {
        action = 0;
        target = item;
    }

    public DialogActionListener(DocumentReaderActivity activity) {
        action = 6;
        target = activity;
    }

    public DialogActionListener(Action runnable) {
        action = 4;
        target = runnable;
    }

    public DialogActionListener(AuthorizationController controller) {
        action = 2;
        target = controller;
    }

    public DialogActionListener(HotspotManager hotspotManager) {
        action = 5;
        target = hotspotManager;
    }

    public DialogActionListener(MyLibraryViewModel model) {
        action = 7;
        target = model;
    }

    public DialogActionListener(CreateAccountController controller) {
        action = 3;
        target = controller;
    }

    public DialogActionListener(GeneralSettingsFragment.CleanupDays cleanupDays) {
        action = 10;
        target = cleanupDays;
    }
}
