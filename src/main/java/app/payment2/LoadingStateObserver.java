/*
 * Swaps the products loading view and the premium container whenever the loading flag changes.
 * TRUE shows the loading view and hides the container, while false or null does the reverse.
 */
package app.payment2;

import android.view.View;
import android.widget.LinearLayout;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.dravino.android.china.R;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingStateObserver implements Observer {

	public final PremiumLandingController controller;

	public LoadingStateObserver(PremiumLandingController premiumLandingController) {
		this.controller = premiumLandingController;
	}

	@Override
	public void onChanged(Object obj) {
		Controller controller = this.controller;
		Boolean isLoading = (Boolean) obj;
		boolean areEqual = Intrinsics.areEqual(isLoading, Boolean.TRUE);
		View findViewById = controller.getView();
		// Nothing happens while the controller has no view.
		if (findViewById == null) {
			return;
		}
		// 0 and 8 are View.VISIBLE and View.GONE, so exactly one of the two views shows.
		findViewById.findViewById(R.id.products_loading_view).setVisibility(areEqual ? 0 : 8);
		((LinearLayout) findViewById.findViewById(R.id.go_premium_container)).setVisibility(areEqual ? 8 : 0);
	}
}
