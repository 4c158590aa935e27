/*
 * Turns each PaymentActions value it observes into a step on the PremiumLandingController.
 * Depending on the action, it finishes with a result, starts a purchase, pushes account screens
 * through Navigator2, or checks trial eligibility. It can also open newspaper issues, or show a
 * service picker or a retry dialog. Every branch works on the controller given at construction,
 * and most UI branches first check that the controller still has a router or activity. Action
 * types not matched below are ignored, and so are PaymentEvent types other than the three listed.
 */
package app.payment2;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;

import accounts.ActionRunnable;
import accounts.ServiceItemClickListener;

import androidx.lifecycle.Observer;

import app.article.TaggedCallback;
import app.callbacks.IssueOpener;
import app.callbacks4.TrialPresenter;
import app.dialog.DialogClickListener;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.payment.PaymentActions;
import app.ui.UiUtils;
import app.ui.ReaderBaseActivity;
import app.ui3.BundleUtils;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AccountStateObserver implements Observer {

	public final PremiumLandingController controller;

	public AccountStateObserver(PremiumLandingController premiumLandingController) {
		this.controller = premiumLandingController;
	}

	@Override
	public void onChanged(Object obj) {
		Router router;
		// The cast assumes the observed LiveData carries only PaymentActions; any other value
		// throws ClassCastException.
		PaymentActions paymentActions = (PaymentActions) obj;
		PremiumLandingController onStateChanged = this.controller;
		Objects.requireNonNull(onStateChanged);
		if (paymentActions instanceof PaymentActions.SetResult) {
			// SetResult ends the screen with the action's result code and no result data.
			onStateChanged.setResultAndFinish(((PaymentActions.SetResult) paymentActions).resultCode, null);
		} else if (paymentActions instanceof PaymentActions.Purchase) {
			BundleUtils.startPurchase((PaymentActions.Purchase) paymentActions, onStateChanged.getRouter());
		} else if (paymentActions instanceof PaymentActions.PaymentEvent) {
			PaymentActions.PaymentEvent paymentEvent = (PaymentActions.PaymentEvent) paymentActions;
			switch (paymentEvent.type) {
				// The three account events differ only in which Navigator2 push method they call;
				// each passes the event's bundle and request code unchanged.
				case RegisterAccount: {
					Navigator2 userSettings = AppComponent2.current().getUserSettings();
					router = onStateChanged.getRouter();
					// Fails fast if the controller is not attached to a router, rather than
					// handing null to the navigator.
					Intrinsics.checkNotNull(router);
					userSettings.pushHomeController(router, paymentEvent.bundle, paymentEvent.requestCode);
					break;
				}
				case AuthorizeAccount: {
					Navigator2 userSettings2 = AppComponent2.current().getUserSettings();
					router = onStateChanged.getRouter();
					Intrinsics.checkNotNull(router);
					userSettings2.pushController(router, paymentEvent.bundle, paymentEvent.requestCode);
					break;
				}
				case Confirmation: {
					Navigator2 userSettings3 = AppComponent2.current().getUserSettings();
					router = onStateChanged.getRouter();
					Intrinsics.checkNotNull(router);
					userSettings3.pushPreviewController(router, paymentEvent.bundle, paymentEvent.requestCode);
					break;
				}
				default:
					break;
			}
		} else if (paymentActions instanceof PaymentActions.TrialEligibility) {
			// disposePurchase runs before the new presenter is built, and the callbacks below act
			// only while their presenter equals getBillingSubscription().
			onStateChanged.disposePurchase();
			// All three callbacks share this ref, which later holds the presenter.
			// ControllerRunnable compares its element with the controller's current billing
			// subscription, so callbacks from a replaced presenter do nothing.
			Ref.ObjectRef objectRef = new Ref.ObjectRef();
			TrialPresenter trialPresenter = new TrialPresenter(onStateChanged.getActivity());
			// Kind 0 reports an outcome and then disposes the purchase, while kind 1 only disposes
			// it.
			trialPresenter.errorSub = new ControllerRunnable(objectRef, onStateChanged, 0);
			trialPresenter.fetchSub = new ActionRunnable(objectRef, onStateChanged);
			trialPresenter.eligibilitySub = new ControllerRunnable(objectRef, onStateChanged, 1);
			trialPresenter.reload();
			// The ref is filled after reload() is called, and setBillingSubscription stores the
			// same presenter, which is what the callbacks' equality check looks for.
			objectRef.element = trialPresenter;
			onStateChanged.setBillingSubscription(trialPresenter);
		} else {
			if (paymentActions instanceof PaymentActions.OpenIssues) {
				// Issue opening needs the main activity; when getMainActivity() returns null the
				// action is dropped silently.
				ReaderBaseActivity activity = onStateChanged.getMainActivity();
				if (activity != null) {
					PaymentActions.OpenIssues openIssues = (PaymentActions.OpenIssues) paymentActions;
					Intrinsics.checkNotNullParameter(openIssues, "<this>");
					Intrinsics.checkNotNullParameter(activity, "activity");
					// OpenIssues passes true here and OpenIssuesNoReset passes false; otherwise
					// the two branches are the same.
					BundleUtils.openNewspaperIssues(activity, openIssues.newspaper, true);
				}
			} else if (paymentActions instanceof PaymentActions.OpenIssuesNoReset) {
				ReaderBaseActivity activity = onStateChanged.getMainActivity();
				if (activity != null) {
					PaymentActions.OpenIssuesNoReset openIssuesNoReset = (PaymentActions.OpenIssuesNoReset) paymentActions;
					Intrinsics.checkNotNullParameter(openIssuesNoReset, "<this>");
					Intrinsics.checkNotNullParameter(activity, "activity");
					BundleUtils.openNewspaperIssues(activity, openIssuesNoReset.newspaper, false);
				}
			} else if (paymentActions instanceof PaymentActions.OpenIssueState) {
				PaymentActions.OpenIssueState openIssueState = (PaymentActions.OpenIssueState) paymentActions;
				ReaderBaseActivity activity = onStateChanged.getMainActivity();
				if (activity != null) {
					// The IssueOpener is created once per controller and reused by later
					// OpenIssueState actions.
					if (onStateChanged.getComponent() == null) {
						onStateChanged.setComponent(AppComponent2.current().createPageHelper(activity));
					}
					IssueOpener issueOpener = onStateChanged.getComponent();
					Intrinsics.checkNotNull(issueOpener);
					// The retry callback is replaced on each action, so it carries the latest
					// openIssueState.
					issueOpener.retryCallback = new TaggedCallback(openIssueState, onStateChanged);
					BundleUtils.openIssue(openIssueState, issueOpener);
				}
			} else if (paymentActions instanceof PaymentActions.Unsupported) {
				Objects.requireNonNull((PaymentActions.Unsupported) paymentActions);
				throw null;
			} else if (paymentActions instanceof PaymentActions.ServiceAction) {
				// No dialog is built when the controller's activity is gone; the action is then
				// ignored.
				if (!onStateChanged.isActivityGone()) {
					Activity activity = onStateChanged.getActivity();
					Intrinsics.checkNotNull(activity);
					List<Service> list = ((PaymentActions.ServiceAction) paymentActions).services;
					ServiceSelectionCallback serviceSelectionCallback = new ServiceSelectionCallback((PaymentActions.ServiceAction) paymentActions);
					Intrinsics.checkNotNullParameter(activity, "context");
					Intrinsics.checkNotNullParameter(list, "allServices");
					Intrinsics.checkNotNullParameter(serviceSelectionCallback, "callback");
					// Names are copied in list order, so dialog item i shows list.get(i); an empty
					// list gives a dialog with no items.
					String[] strArr = new String[list.size()];
					int i2 = 0;
					for (Service service : list) {
						strArr[i2] = service.getDisplayName();
						i2++;
					}
					// The dialog gets the info alert style by wrapping the activity context in a
					// ContextThemeWrapper.
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Dravino_Info_Dialog_Alert));
					builder.setTitle(R.string.authorization_select_service).setItems(strArr, new ServiceItemClickListener(serviceSelectionCallback, list));
					builder.create().show();
				}
			} else if (paymentActions instanceof PaymentActions.ActivityAction) {
				// Unlike the dialog branches, this one checks getActivity() for null instead of
				// calling isActivityGone().
				Activity activity = onStateChanged.getActivity();
				if (activity != null) {
					((PaymentActions.ActivityAction) paymentActions).callback.invoke(activity, UiUtils.dpToPx(174));
				}
			} else if ((paymentActions instanceof PaymentActions.NoArgAction) && !onStateChanged.isActivityGone()) {
				Activity activity = onStateChanged.getActivity();
				Intrinsics.checkNotNull(activity);
				PaymentActions.NoArgAction noArgAction = (PaymentActions.NoArgAction) paymentActions;
				Function0<Unit> function0 = noArgAction.callback;
				// Retry runs the action's own callback, and Cancel finishes the screen with result
				// code 0 through NegativeDialogAction. The two click listeners are told apart by
				// kind 0 and 1.
				NegativeDialogAction negativeDialogAction = new NegativeDialogAction(onStateChanged);
				Intrinsics.checkNotNullParameter(activity, "context");
				Intrinsics.checkNotNullParameter(function0, "positiveCallback");
				Intrinsics.checkNotNullParameter(negativeDialogAction, "negativeCallback");
				new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(R.string.btn_retry, new DialogClickListener(function0, 0)).setNegativeButton(R.string.btn_cancel, new DialogClickListener(negativeDialogAction, 1)).show();
			}
		}
	}
}
