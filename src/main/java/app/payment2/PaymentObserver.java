/*
 * Observer for the PremiumLandingController with two behaviours picked by kind. Kind 0 shows or
 * hides the see-all-payment-options button from a Boolean. Any other kind tracks a Result: idle
 * shows a progress dialog, success dismisses it and finishes with code 1024, and error dismisses
 * it and shows a long network-error toast.
 */
package app.payment2;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.bluelinelabs.conductor.Controller;
import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;

import app.common.ErrorResult;
import app.common.IdleResult;
import app.common.Result;
import app.common.SuccessResult;
import app.di3.AppComponent2;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentObserver implements Observer {

	// Selects which of the two observer behaviours this instance runs
	public final int kind;
	public final PremiumLandingController controller;

	public PaymentObserver(PremiumLandingController controller, int i) {
		this.kind = i;
		this.controller = controller;
	}

	@Override
	public final void onChanged(Object obj) {
		AppComponent2 current;
		switch (this.kind) {
			case 0:
				Controller controller = this.controller;
				Boolean isVisible = (Boolean) obj;
				Intrinsics.checkNotNullParameter(controller, "this$0");
				View findViewById = controller.getView();
				// Skipped when the controller has no view or the layout lacks the button.
				MaterialButton materialButton = findViewById == null ? null : (MaterialButton) findViewById.findViewById(R.id.see_all_payment_options);
				if (materialButton != null) {
					// A null Boolean throws here rather than being treated as false.
					Intrinsics.checkNotNullExpressionValue(isVisible, "it");
					materialButton.setVisibility(isVisible.booleanValue() ? 0 : 8);
					return;
				}
				return;
			default:
				PremiumLandingController controller2 = this.controller;
				Result result = (Result) obj;
				Intrinsics.checkNotNullParameter(controller2, "this$0");
				// Idle is matched by equality with its singleton, while success and error are
				// matched by type; any other Result is ignored.
				if (Intrinsics.areEqual(result, IdleResult.INSTANCE)) {
					controller2.showProgressDialog(null, true);
					return;
				} else if (result instanceof SuccessResult) {
					controller2.dismissProgressDialog();
					controller2.setResultAndFinish(1024, null);
					return;
				} else if (result instanceof ErrorResult) {
					controller2.dismissProgressDialog();
					Activity activity = controller2.getActivity();
					current = AppComponent2.current();
					// Duration 1 is Toast.LENGTH_LONG, and the text comes from the application
					// context held by AppComponent2.
					Toast.makeText(activity, current.appContext.getString(R.string.error_network_error), 1).show();
					return;
				} else {
					return;
				}
		}
	}
}
