package com.evsanor.dravino.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The opinion editor of a thread: the text of a new opinion, handed to commentsListener when the
 * thread's post button starts it. The handler hears whether posting may be enabled (200002) or
 * not (200003).
 */
public class AddOpinionView extends LinearLayout {

    public Handler handler;
    public AddCommentView.CommentsListener commentsListener;

    public final View contentView;
    public final EditText editText;

    public AddOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        editText = new EditText(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (handler != null) {
                    handler.sendEmptyMessage(TextUtils.isEmpty(s.toString()) ? 200003 : 200002);
                }
            }
        });
        contentView = editText;
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** Empties the editor and shows it again. */
    public void clear() {
        editText.setText("");
        contentView.setVisibility(View.VISIBLE);
    }

    /** Hands the opinion's text for the article to the listener; an empty text starts nothing. */
    public void startOpinion(String articleId) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text) || commentsListener == null) {
            return;
        }
        commentsListener.onStartOpinion(this, articleId, text);
    }
}
