/*
 * Serves as a TrialPresenter callback that acts only while its presenter, held in the shared
 * ObjectRef, still equals the controller's billing subscription. Kind 0 reports an outcome to the
 * PaymentViewModel, logs a refresh and disposes the purchase; every other kind only disposes it.
 */
package app.payment2;

import io.reactivex.functions.Action;
import app.payment.PaymentActions;
import app.payment.PaymentViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ControllerRunnable implements Action {

	// Selects which of the two callback behaviours this instance runs
	public final int kind;
	public final Ref.ObjectRef controllerArg;
	public final PremiumLandingController controller;

	public ControllerRunnable(Ref.ObjectRef objectRef, PremiumLandingController premiumLandingController, int i) {
		this.kind = i;
		this.controllerArg = objectRef;
		this.controller = premiumLandingController;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0:
				Ref.ObjectRef objectRef = this.controllerArg;
				PremiumLandingController landingController = this.controller;
				Intrinsics.checkNotNullParameter(objectRef, "$controller");
				Intrinsics.checkNotNullParameter(landingController, "this$0");
				// The comparison is a null-safe equals; once the presenter has been replaced it
				// fails and the call does nothing.
				if (Intrinsics.areEqual(objectRef.element, landingController.getBillingSubscription())) {
					PaymentViewModel requireViewModel = landingController.requireViewModel();
					// With newspaper info the view model gets onPurchaseResult(null, null);
					// without it, a SetResult(-1) action is posted on navigationLiveData.
					if (requireViewModel.hasNewspaperInfo()) {
						requireViewModel.onPurchaseResult(null, null);
					} else {
						PaymentActions.SetResult setResult = new PaymentActions.SetResult(-1);
						requireViewModel.navigationLiveData.setValue(setResult);
					}
					requireViewModel.analytics.onRefresh();
					landingController.disposePurchase();
					return;
				}
				return;
			default:
				Ref.ObjectRef objectRef2 = this.controllerArg;
				PremiumLandingController landingController2 = this.controller;
				Intrinsics.checkNotNullParameter(objectRef2, "$controller");
				Intrinsics.checkNotNullParameter(landingController2, "this$0");
				if (Intrinsics.areEqual(objectRef2.element, landingController2.getBillingSubscription())) {
					landingController2.disposePurchase();
					return;
				}
				return;
		}
	}
}
