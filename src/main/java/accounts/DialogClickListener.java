/*
 * Handles clicks in several dialogs, keeping the dialog's context in two untyped fields whose
 * meaning depends on type. Each constructor fixes type from its parameter types, so the casts in
 * onClick hold only for a listener built through the matching constructor. Several branches use a
 * MutableValue holding a Boolean as a once-only guard: the first click sets it to TRUE, dismisses
 * and acts, and later clicks do nothing. For list-style dialogs (cases 3, 4 and the default),
 * which is used as an index into the item list.
 */
package accounts;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.preference.Preference;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.CommentsApi;
import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import commentactions.CommentRemovedConsumer;
import app.collections.ui.CommentAdapter;
import comments.Comment;
import comments.SyncState;
import ki.ThreadViewConsumer;
import app.common.NetworkUtils;
import app.offline.action.DeleteCommentAction;
import app.publication.tasks.DeferredTask;
import common.DialogAction;
import app.common.MutableValue;
import data.RemoveBundleProductCall;
import kotlin.jvm.functions.Function1;
import helpers.CountrySelection;
import helpers.RegionPicker;
import popups.PopupDialogHelper;
import popups.PopupListener;
import popups.PopupListenerImpl;
import purchase.UserBundleProduct;
import progress.ProgressTransformer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromCallable;
import io.reactivex.internal.operators.completable.CompletableToSingle;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import app.di.AppPreferences;
import io.reactivex.internal.functions.Functions;

import java.util.List;

import app.di3.AppComponent2;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Object the action runs on: a controller, callback, router, view, activity or, in case 3, the
     * guard, according to type.
     */
    public final Object target;
    /**
     * Data the action needs or, in cases 1, 2 and 5, the MutableValue guard.
     */
    public final Object payload;

    /**
     * Set only by the constructors: 0 to 7 choose a numbered case, and 8 matches none, so it
     * reaches the theme default.
     */
    public final int type;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (type) {
            case 0: {
                final AccountDetailsController producer = (AccountDetailsController) target;
                final UserBundleProduct issueTextView = (UserBundleProduct) payload;
                dialogInterface.dismiss();
                final CompositeDisposable disposables = producer.disposables;
                final Service service = producer.service;
                // The removal call uses the product's userProductId and the owner's service. It
                // runs on the io scheduler, and results come back on the main thread while
                // ProgressTransformer shows progress on the owner's activity. Errors go to
                // ActionConsumer type 8. Adding the subscription to the controller's disposables
                // means disposing them also cancels the call.
                final int productId = issueTextView.userProductId;
                final RemoveBundleProductCall call = new RemoveBundleProductCall(productId, service);
                // TaskRunnable type 0 removes this product from producer.products and then calls
                // renderSubscriptions.
                disposables.add(new CompletableFromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .compose(new ProgressTransformer<>(producer.getActivity()))
                        .subscribe(new TaskRunnable(producer, issueTextView), new ActionConsumer(producer, 8)));
                break;
            }
            case 1: {
                final DialogAction terminateAllSubscriptionsTask = (DialogAction) target;
                final MutableValue delayedTask = (MutableValue) payload;
                // The guard's value must already hold a Boolean, since it is unboxed here. It is
                // set to TRUE before dismissing, so a repeated click that arrives before the
                // dialog closes finds TRUE and does nothing.
                if (!(Boolean) delayedTask.value) {
                    delayedTask.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    terminateAllSubscriptionsTask.execute();
                }
                break;
            }
            case 2: {
                final RegionPicker refreshPagination = (RegionPicker) target;
                final MutableValue allServices = (MutableValue) payload;
                // Same once-only guard as case 1; applyRegion is called with null rather than a
                // region.
                if (!(Boolean) allServices.value) {
                    allServices.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    refreshPagination.applyRegion(null);
                }
                break;
            }
            case 3: {
                final MutableValue handled = (MutableValue) target;
                final RegionPicker.CountryCallback loadSubscription = (RegionPicker.CountryCallback) payload;
                if (!(Boolean) handled.value) {
                    handled.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    // The callback must be a CountrySelection. Its saved country and region values
                    // are combined with the option at index which, so options must follow the
                    // dialog's item order; tapping the third item, for example, passes
                    // options.get(2).
                    final CountrySelection selection = (CountrySelection) loadSubscription;
                    final RegionPicker picker = (RegionPicker) selection.picker;
                    final String countryId = (String) selection.countryId;
                    final String countryName = (String) selection.countryName;
                    final String regionId = (String) selection.regionId;
                    final List options = (List) selection.options;
                    picker.applyCountry(countryId, countryName, regionId, (String) options.get(which));
                }
                break;
            }
            case 4: {
                final Function1 hostFragment = (Function1) target;
                final List user = (List) payload;
                dialogInterface.dismiss();
                // The item at index which is passed to the handler after dismissal, so the list
                // must match the dialog's item order.
                hostFragment.invoke(user.get(which));
                break;
            }
            case 5: {
                final PopupDialogHelper switchUser = (PopupDialogHelper) target;
                final MutableValue calculations = (MutableValue) payload;
                if (!(Boolean) calculations.value) {
                    calculations.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    final PopupListener listener = switchUser.listener;
                    // Option 0 is reported only when the helper has a listener, and that listener
                    // must be a PopupListenerImpl for the cast to hold.
                    if (listener != null) {
                        ((PopupListenerImpl) listener).onOptionSelected(0);
                    }
                }
                break;
            }
            case 6: {
                final com.bluelinelabs.conductor.Router supportActivity = (com.bluelinelabs.conductor.Router) target;
                final Service mLayoutRect = (Service) payload;
                dialogInterface.dismiss();
                // Dismisses first, then opens login for the given service on the given router
                // through the app navigator, with no registration arguments.
                AppComponent2.current().getAppNavigator().openLogin(supportActivity, null, mLayoutRect, -1);
                break;
            }
            case 7: {
                final BaseCommentsThreadView viewModel = (BaseCommentsThreadView) target;
                final CommentAdapter.VoteRequest coverShift = (CommentAdapter.VoteRequest) payload;
                dialogInterface.dismiss();
                // Progress is shown before the request is built.
                viewModel.showProgressDialog();
                final CompositeDisposable disposables = viewModel.disposables;
                final Service service = viewModel.service;
                // The issue and article ids come from the view's commentsThread and identify the
                // comment on both the online and offline paths.
                final SyncState thread = viewModel.commentsThread;
                final String issueId = thread.issueId;
                final String articleId = thread.articleId;
                final Comment comment = coverShift.comment;
                final Single request;
                // Online the server deletes it now. Offline the deletion is stored for the next
                // replay of offline actions and wrapped into a Single completing with Unit, so both
                // paths feed the same observer.
                if (NetworkUtils.isNetworkAvailable()) {
                    request = CommentsApi.deleteComment(service, issueId, articleId, comment.id);
                } else {
                    final DeferredTask call = new DeferredTask((Long) null, service, new DeleteCommentAction(issueId, articleId, comment.id));
                    final CompletableFromCallable completable = new CompletableFromCallable(call);
                    final java.util.concurrent.Callable<kotlin.Unit> completionValue = Functions.justCallable(kotlin.Unit.INSTANCE);
                    request = new CompletableToSingle<>(completable, completionValue, null);
                }
                final Single observed = request.observeOn(AndroidSchedulers.mainThread());
                // On success, CommentRemovedConsumer receives the view and the vote request; any
                // error goes to ThreadViewConsumer type 6.
                final CommentRemovedConsumer onSuccess = new CommentRemovedConsumer(viewModel, coverShift);
                final ThreadViewConsumer onError = new ThreadViewConsumer(viewModel, 6);
                final ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                observed.subscribe(observer);
                // Keeping the observer in the view's disposables lets it be disposed together with
                // the view's other subscriptions.
                disposables.add(observer);
                break;
            }
            default: {
                final Activity activity = (Activity) target;
                final Preference button = (Preference) payload;
                dialogInterface.dismiss();

                final AppPreferences booksProvider = AppComponent2.current().getBooksProvider();
                // The theme is saved and the activity recreated only when which differs from the
                // current theme. The summary below is refreshed either way, and since which also
                // indexes getThemeLabels(), that list must follow the dialog's order.
                if (booksProvider.theme != which) {
                    booksProvider.theme = which;
                    // The in-memory theme is updated first, then persisted under the key theme
                    // with apply, which writes asynchronously; recreate then rebuilds the activity
                    // under the new theme.
                    booksProvider.preferences.edit().putInt("theme", which).apply();
                    activity.recreate();
                }
                button.setSummary("" + AppComponent2.current().getBooksProvider().getThemeLabels()[which]);
                break;
            }
        }
    }


    /**
     * Type 8 is named by no case, so this listener always takes the theme-selection default
     * branch.
     */
    public DialogClickListener(final Activity address, final Preference provider) {
        type = 8;
        target = address;
        payload = provider;
    }

    public DialogClickListener(final com.bluelinelabs.conductor.Router controller, final Service service) {
        type = 6;
        target = controller;
        payload = service;
    }

    public DialogClickListener(final BaseCommentsThreadView accReportJson,
            final CommentAdapter.VoteRequest biggerDetailsView) {
        type = 7;
        target = accReportJson;
        payload = biggerDetailsView;
    }

    public DialogClickListener(final MutableValue userSettings, final RegionPicker.CountryCallback callback) {
        type = 3;
        target = userSettings;
        payload = callback;
    }

    public DialogClickListener(final DialogAction user, final MutableValue deleteZombieUserTask) {
        type = 1;
        target = user;
        payload = deleteZombieUserTask;
    }

    public DialogClickListener(final PopupDialogHelper receipts, final MutableValue map) {
        type = 5;
        target = receipts;
        payload = map;
    }

    public DialogClickListener(final Function1 handler, final List maxWidth) {
        type = 4;
        target = handler;
        payload = maxWidth;
    }

    public DialogClickListener(final RegionPicker incorrect, final MutableValue load) {
        type = 2;
        target = incorrect;
        payload = load;
    }

    /**
     * Type 0 is used for the confirm button of the product-removal dialog opened from account
     * details.
     */
    public DialogClickListener(final AccountDetailsController controller, final UserBundleProduct icon) {
        type = 0;
        target = controller;
        payload = icon;
    }
}
