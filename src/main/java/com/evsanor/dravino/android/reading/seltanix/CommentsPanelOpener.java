/*
 * Opens the panel for writing a comment. A new AddCommentViewFlow is built, and its child views
 * are stored into the comments thread view and wired to that view's listeners. The panel is put in
 * reply or edit mode when asked, then slides up from below the screen before the flow container
 * takes it.
 */
package com.evsanor.dravino.android.reading.seltanix;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.dravino.android.reading.seltanix.comments.RawCommentsThreadView;

import commentactions.DialogBackListener;
import commentactions.PostCommentListener;

import comments.Comment;

public class CommentsPanelOpener implements RawCommentsThreadView.AddCommentPanelListener {

	public final ArticleDetailsView articleView;

	public CommentsPanelOpener(ArticleDetailsView view) {
		articleView = view;
	}
	
	@Override
	public void showAddCommentPanel(
			Comment comment, int commentType) {
		ArticleDetailsView.FlowContainer flow =
			articleView.flowContainer;
		
		RawCommentsThreadView commentsView = 
				articleView.commentsView;
		
		AddCommentViewFlow commentsPanel =
				new AddCommentViewFlow(commentsView.getContext(), commentsView);
				
			// Each call points the thread view's fields at this new panel's views, replacing those
			// of any earlier panel; both add views share the thread view's comments listener.
			commentsView.viewFlipper = (ViewFlipper)commentsPanel.findViewById(R.id.comments__view_switcher);
			commentsView.addOpinionView = 
					(AddOpinionView)commentsPanel.findViewById(R.id.add_opinion_view);
			commentsView.addOpinionView.commentsListener = commentsView.commentsListener;

			commentsView.addCommentView =
					(AddCommentView)commentsPanel.findViewById(R.id.add_comment_view);
			commentsView.addCommentView.commentsListener = commentsView.commentsListener;
			commentsView.addCommentView.setCommentsThread(commentsView.commentsThread);

			commentsPanel.findViewById(R.id.dialog_back).setOnClickListener(new DialogBackListener(commentsView));
	
			commentsView.postButton =
					(TextView)commentsPanel.findViewById(R.id.add_comment);
			commentsView.postButton.setText(commentsView.getResources().getString(R.string.comment_post).toUpperCase());
			// The post button starts out disabled.
			commentsView.postButton.setEnabled(false);

			commentsView.titleView =
					(TextView)commentsPanel.findViewById(R.id.toolbar_title);
			commentsView.titleView.setText(commentsView.getResources().getString(R.string.new_comment));

			commentsView.postButton.setOnClickListener(new PostCommentListener(commentsView));

		if (comment != null) {
			// Type 100004 makes the panel a reply to comment and 100003 an edit of it; any other
			// type, or a null comment, leaves a new comment.
			if (commentType == 100004) {
				commentsView.addCommentView.setReplyTo(comment);
			} else if (commentType == 100003) {
				commentsView.addCommentView.setEditedComment(comment);
			}
		}

		float displayHeight = UiUtils.getRealDisplaySize(commentsView.getContext()).y;
		// Starting at a translation of the full display height puts the panel just below the
		// screen, and the 350 ms accelerating animation brings it up to 0.
		commentsPanel.setTranslationY(displayHeight);
		
		ObjectAnimator animator = ObjectAnimator.ofFloat(commentsPanel, "translationY", displayHeight, 0);
		animator.setDuration(350).setInterpolator(new AccelerateInterpolator());
		animator.start();
		
		// The panel is handed to the flow container right after the animation starts.
		flow.onAddComment(commentsPanel);
	}
}
