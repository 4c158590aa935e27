/*
 * Handles keys for two owners, chosen by the constructor used. For a SearchView, releasing Enter
 * hides the keyboard and submits the search. For a CreatePostController, pressing delete with the
 * cursor at the start of a text field acts on the item before it. If that item is a text field,
 * the two fields merge. If it is an image or video item, the first press selects it and a second
 * press removes it.
 */
package app.reading.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.articles.CreatePostController;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.SearchView;
import app.article.model.PostContent;

/**
 * Key handling for {@link SearchView} and {@link CreatePostController}.
 */
public final class SearchKeyListener implements View.OnKeyListener {
    /**
     * 0 for a SearchView owner and 1 for a CreatePostController owner; onKey casts owner according
     * to this value.
     */
    public final int kind;
    public final Object owner;

    public SearchKeyListener(SearchView owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public SearchKeyListener(CreatePostController owner) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0: {
                final SearchView searchView = (SearchView) owner;
                // Only the key release counts, so one press submits once and not on both down and
                // up.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    searchView.hideKeyboard();
                    final SearchView.SearchListener listener = searchView.getListener();
                    if (listener != null) {
                        listener.onSearchSubmitted();
                    }
                }
                // Returns false even after submitting, so the key event still reaches the view.
                return false;
            }
            default: {
                final CreatePostController controller = (CreatePostController) owner;
                // Acts on the key press, not the release.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    final int indexOfChild = controller.contentContainer.indexOfChild(view);
                    // Index 0 has nothing before it, and -1 means the view is not in the
                    // container.
                    if (indexOfChild > 0) {
                        // This is the same view that received the key, so it must be an EditText.
                        final EditText editText = (EditText) controller.contentContainer.getChildAt(indexOfChild);
                        // Only a cursor at the very start of the field triggers merging or
                        // deleting.
                        if (editText.getSelectionEnd() == 0) {
                            final View childAt = controller.contentContainer.getChildAt(indexOfChild - 1);
                            // Merge this text into the preceding text field
                            if (childAt instanceof EditText) {
                                final EditText editText2 = (EditText) childAt;
                                // The length is taken before appending, so the cursor lands at the
                                // join: "abc" followed by "def" gives "abcdef" with the cursor at
                                // 3.
                                final int length = editText2.getText().length();
                                editText2.getText().append(editText.getText());
                                // The merged field is removed before focus moves, so the text
                                // exists in only one field.
                                controller.contentContainer.removeViewAt(indexOfChild);
                                editText2.setSelection(length);
                                editText2.requestFocus();
                                // Consuming the event stops the delete from also acting on the
                                // field that now has focus.
                                return true;
                            }
                            // Media items carry a PostElement tag under the header id; views
                            // without a tag are left alone.
                            if (childAt.getTag(R.id.toolbar_fmt_header) != null) {
                                final String kind = ((PostContent.PostElement) childAt.getTag(R.id.toolbar_fmt_header)).getType();
                                if (kind.equals("image") || kind.equals("video")) {
                                    // The first delete selects the media item and a second delete,
                                    // once it is selected, removes it.
                                    if (childAt.isSelected()) {
                                        controller.contentContainer.removeView(childAt);
                                    } else {
                                        controller.selectItem(childAt);
                                    }
                                }
                            }
                        }
                    }
                }
                // Also reached after selecting or removing media, so the key event is not consumed
                // there.
                return false;
            }
        }
    }
}
