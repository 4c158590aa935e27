/*
 * Handles keyboard editor actions for three targets, chosen by which constructor built the
 * listener. On the authorization screen, action 6 submits the form when both user name and
 * password are filled. In the post editor, the current paragraph is split at the cursor into a new
 * text field placed right after it. In the tweet composer, the composer's text is handed to its
 * listener. Only the last two return true and consume the action.
 */
package app.authorization;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.twitter.sdk.android.tweetcomposer.ComposerView;

import java.util.Objects;

import app.articles.CreatePostController;
import posts.PostDraft;
import app.article.model.PostContent;
import app.utils.TextFieldUtils;

import kotlin.jvm.internal.Intrinsics;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    /**
     * The constructor sets this: 0 for the authorization screen, 1 for the post controller, 2 for
     * the composer. Only 0 and 1 have their own case.
     */
    public final int type;
    public final Object target;

    public EditorActionListener(final ComposerView composerView) {
        type = 2;
        target = composerView;
    }

    public EditorActionListener(final AuthorizationController controller) {
        type = 0;
        target = controller;
    }

    public EditorActionListener(final CreatePostController controller) {
        type = 1;
        target = controller;
    }

    @Override
    public final boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
        switch (type) {
            case 0: {
                final AuthorizationController screen = (AuthorizationController) target;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                // Action 6 is EditorInfo.IME_ACTION_DONE. If either field is empty, nothing
                // happens and false is returned, so the TextView's default handling still runs.
                if (actionId == 6 && !TextUtils.isEmpty(TextFieldUtils.getText(screen.userNameLayout)) && !TextUtils.isEmpty(TextFieldUtils.getText(screen.passwordLayout))) {
                    screen.validateAndSubmit();
                }
                break;
            }
            case 1: {
                final CreatePostController controller = (CreatePostController) target;
                Objects.requireNonNull(controller);
                // The cast assumes the editor sending the action is an EditText. The split below
                // needs its selection and editable text.
                final EditText currentView = (EditText) view;
                final PostContent.PostElement createControl = PostDraft.createTextElement();
                // The new paragraph goes right after the focused child. With focus at index 2 it
                // is inserted at 3. getFocusedChild returns null when no child has focus,
                // indexOfChild then gives -1, and the new view lands at index 0.
                final int indexOfChild = controller.contentContainer.indexOfChild(controller.contentContainer.getFocusedChild());
                // Move the text after the cursor into the new paragraph
                if (currentView.getSelectionStart() < currentView.getText().length()) {
                    final Editable editable = currentView.getText();
                    createControl.append(editable.subSequence(currentView.getSelectionStart(), currentView.getText().length()).toString());
                    editable.delete(currentView.getSelectionStart(), currentView.getText().length());
                }
                final EditText textView = controller.createTextView(createControl, false);
                controller.contentContainer.addView(textView, indexOfChild + 1);
                textView.requestFocus();
                // Focus moves to the new field with the cursor at its start, so typing goes on at
                // the head of the text that was moved.
                textView.setSelection(0);

                // Returning true consumes the action, so the keyboard's default action doesn't
                // also run.
                return true;
            }
            default:
                final ComposerView composerView = (ComposerView) target;
                final com.twitter.sdk.android.tweetcomposer.a_2.a_3 mTweetComposeListener = composerView.j;
                // The composer's current text is read when the action fires and passed to its
                // stored listener. The cast fails if that listener is of another type.
                final String tweetText = composerView.getTweetText();
                ((com.twitter.sdk.android.tweetcomposer.a_2.b_2) mTweetComposeListener).a(tweetText);
                return true;
        }
        // Only the authorization branch gets here, after it breaks.
        return false;
    }
}
