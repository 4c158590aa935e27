/*
 * Kotlin no-argument function that finishes the PremiumLandingController with result code 0 and no
 * data; AccountStateObserver uses it as the Cancel action of its server error dialog.
 */
package app.payment2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NegativeDialogAction extends Lambda implements Function0 {

	public final PremiumLandingController controller;

	public NegativeDialogAction(PremiumLandingController premiumLandingController) {
		super(0);
		this.controller = premiumLandingController;
	}

	@Override
	public Object invoke() {
		onNegative();
		return Unit.INSTANCE;
	}

	public void onNegative() {
		this.controller.setResultAndFinish(0, null);
	}
}
