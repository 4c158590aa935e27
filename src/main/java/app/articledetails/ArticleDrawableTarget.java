package app.articledetails;

import android.graphics.drawable.Drawable;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Places the loaded drawable (the toolbar logo) at the start of toolbarTitle and clears its text. The placeholder
 * callback is left empty.
 */
public class ArticleDrawableTarget extends CustomTarget {
	public final ArticleDetailsView view;
	
	public ArticleDrawableTarget(ArticleDetailsView view) {
	    super(Integer.MIN_VALUE, Integer.MIN_VALUE);
	    this.view = view;
	}
	
	@Override
	public void onLoadCleared(Drawable placeholder) {}
	
	@Override
	public void onResourceReady(Object obj,
	              com.bumptech.glide.request.transition.Transition transition) {
	
		Drawable drawable = (Drawable) obj;
		view.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null
		);
		view.toolbarTitle.setText(null);
	}
}
