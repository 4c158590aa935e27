/*
 * Steps an add-comment panel back one editor through the thread view's flipper, or, once its first
 * editor shows, finds the panel among the button's ancestors and detaches it from its container.
 */
package commentactions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.comments.RawCommentsThreadView;

/**
 * The back button of an article's add-comment panel: back to the previous editor, and from the
 * first one the panel closes.
 */
public class DialogBackListener implements View.OnClickListener {
    public final RawCommentsThreadView commentsView;

    public DialogBackListener(RawCommentsThreadView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public void onClick(View v) {
        // Any child index above 0 has an earlier editor to return to; a null flipper goes straight
        // to closing.
        if (commentsView.viewFlipper != null && commentsView.viewFlipper.getDisplayedChild() > 0) {
            commentsView.showPreviousView();
            return;
        }
        ViewParent parent = v.getParent();
        // Climbs from the button until it reaches the enclosing panel; if none is found, parent
        // ends null and nothing is removed.
        while (parent != null && !(parent instanceof AddCommentViewFlow)) {
            parent = parent.getParent();
        }
        if (parent != null && ((View) parent).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) parent).getParent()).removeView((View) parent);
        }
    }
}
