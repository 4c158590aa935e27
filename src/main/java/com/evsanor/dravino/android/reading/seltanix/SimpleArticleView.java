/*
 * A simpler article view with its own layout, whose stats row serves as a footer. collapseFooter
 * hides the footer and sets the content's bottom padding to 0. expandFooter shows it again with 40
 * dp of bottom padding. Detaching from the window releases the view's resources.
 */
package com.evsanor.dravino.android.reading.seltanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.ui.UiUtils;
import articleview.ReadingListenerAdapter;

@Deprecated
public class SimpleArticleView extends ArticleDetailsView {

	/** The stats row under the article, shown as this layout's footer. */
	public final View footerView;
	/** The article's content, padded clear of the footer while the footer shows. */
	public final ViewGroup contentContainer;
	/** Told when the author's name is tapped. */
	public ReadingListenerAdapter flowListener = new ReadingListenerAdapter();

	public SimpleArticleView(Context context, AttributeSet attrs, LifecycleOwner lifecycleOwner) {
		// The two extra arguments of the base view are passed as null.
		super(context, attrs, null, null, lifecycleOwner);
		footerView = statsLayout;
		contentContainer = articleContent;
	}
	
	public void collapseFooter() {
		footerView.setVisibility(GONE);
		contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(),  contentContainer.getPaddingRight(), 0);
		contentContainer.requestLayout();
	}

	public void expandFooter() {
		footerView.setVisibility(VISIBLE);
		contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(),  contentContainer.getPaddingRight(), UiUtils.dpToPx(40));
		contentContainer.requestLayout();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Resources are released after the base detach runs, each time the view leaves the window.
		releaseResources();
	}

	@Override
	public int getLayoutId() {
		return com.evsanor.dravino.android.china.R.layout.article_flow_layout_simple;
	}

	public void onContentReady() {
	}
}
