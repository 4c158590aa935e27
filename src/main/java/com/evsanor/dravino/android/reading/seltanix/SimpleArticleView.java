package com.evsanor.dravino.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.LifecycleOwner;

import app.ui.UiUtils;

@Deprecated
public class SimpleArticleView extends ArticleDetailsView {

	public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner lifecycleOwner) {
		super(context, attrs, null, null, lifecycleOwner);
	}
	
	@Override
	public void collapseFooter() {
		// Bottom padding drops to 0 so the content fills the space of the hidden footer.
		footerView.setVisibility(GONE);
		contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(),  contentContainer.getPaddingRight(), 0);
		contentContainer.requestLayout();
	}

	@Override
	public void expandFooter() {
		footerView.setVisibility(VISIBLE);
		// The 40dp bottom padding keeps the content clear of the visible footer. It must match
		// collapseFooter's reset.
		contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(),  contentContainer.getPaddingRight(), UiUtils.dpToPx(40));
		contentContainer.requestLayout();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Resources are released after the base class has handled the detach.
		releaseResources();
	}

	@Override
	public int getLayoutId() {
		return com.evsanor.dravino.android.china.R.layout.article_flow_layout_simple;
	}

	@Override
	public void onContentReady() {
	}
}
