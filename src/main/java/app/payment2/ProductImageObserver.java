/*
 * Pushes each emitted Bitmap into the controller's single-issue image view through
 * setFeaturedImage. When the controller has no view, or that view has no single_issue_image, the
 * bitmap is dropped; a null bitmap is passed on as it is.
 */
package app.payment2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.dravino.android.china.R;

import androidx.lifecycle.Observer;

public final class ProductImageObserver implements Observer {

	public final PremiumLandingController controller;

	public ProductImageObserver(PremiumLandingController premiumLandingController) {
		this.controller = premiumLandingController;
	}

	@Override
	public void onChanged(Object obj) {
		Bitmap bitmap = (Bitmap) obj;
		PremiumLandingController controller = this.controller;
		View findViewById = controller.getView();
		ImageView view = findViewById == null ? null : (ImageView) findViewById.findViewById(R.id.single_issue_image);
		if (view != null) {
			controller.setFeaturedImage(view, bitmap);
		}
	}
}
