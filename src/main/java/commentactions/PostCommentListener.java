package commentactions;

import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.comments.RawCommentsThreadView;

/**
 * The post button of an article's add-comment panel: the editor on screen hands its text on (an
 * opinion is started for the thread's article).
 */
public class PostCommentListener implements View.OnClickListener {
    public final RawCommentsThreadView commentsView;

    public PostCommentListener(RawCommentsThreadView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public void onClick(View v) {
        if (commentsView.isAddOpinionShowing()) {
            commentsView.addOpinionView.startOpinion(commentsView.article == null ? null : commentsView.article.getDisplayName());
        } else if (commentsView.addCommentView != null) {
            commentsView.addCommentView.post();
        }
    }
}
