package app.articledetails;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.bumptech.glide.request.target.SimpleTarget;

public class ArticleImageTarget extends SimpleTarget {
	public final ArticleDetailsView view;
	
	public ArticleImageTarget(ArticleDetailsView view) {
        this.view = view;
	}
	
	/**
	 * Sets the loaded bitmap as the issue title's bottom drawable and clears its text. 0 is
	 * View.VISIBLE for the logo.
	 */
	@Override
	public void onResourceReady(Object obj,
	              com.bumptech.glide.request.transition.Transition transition) {
	    Bitmap bitmap = (Bitmap) obj;
	
	    // The BitmapDrawable takes toolbarTitle's resources for its density.
	    view.postIssueTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				new BitmapDrawable(view.toolbarTitle.getResources(), bitmap));
	    view.postIssueTitle.setText(null);
	    view.setSourceTitleMargin(0);
	}
	
}
