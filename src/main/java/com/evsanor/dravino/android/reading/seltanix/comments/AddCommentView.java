package com.evsanor.dravino.android.reading.seltanix.comments;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import comments.Attachment;
import comments.Comment;
import comments.SyncState;

import opinion.Opinion;

/**
 * The comment editor of a thread: the text, the chosen opinion and the attached images. Posting
 * hands the text to commentsListener; the editor tells the thread's handler when the post button
 * may be enabled (200002) or not (200003), and asks it for the opinion picker (200008).
 */
public class AddCommentView extends LinearLayout {
    public static final int initMarker = 0;

    public Handler handler;
    public CommentsListener commentsListener;
    public SyncState target;

    public final EditText editText;
    public final TextView opinionView;
    public final View progressView;
    public final ViewGroup attachmentsContainer;
    public ArrayList<Attachment> attachments = new ArrayList<>();

    /** The comment being edited; null for a new comment or a reply. */
    public Comment comment;
    /** The comment answered by a reply; null otherwise. */
    public Comment replyTo;
    public Opinion opinion;
    public boolean editing;

    public AddCommentView(Context context, AttributeSet attrs) {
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
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // A click on the opinion line opens the opinion picker, the next child of the flipper.
        opinionView = new TextView(context);
        opinionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    handler.sendEmptyMessage(200008);
                }
            }
        });
        addView(opinionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setVisibility(View.GONE);
        attachmentsContainer = container;
        addView(attachmentsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCommentsThread(SyncState thread) {
        target = thread;
    }

    /**
     * A null comment opens a blank new comment; otherwise its text, opinion and attachments are
     * loaded for editing.
     */
    public void editComment(Comment comment) {
        this.comment = comment;
        replyTo = null;
        editing = comment != null;
        attachments = new ArrayList<>();
        if (comment != null && comment.attachments != null) {
            attachments.addAll(comment.attachments);
        }
        attachmentsContainer.removeAllViews();
        for (Attachment attachment : attachments) {
            ImageView imageView = createAttachmentView(attachment, attachmentsContainer);
            attachmentsContainer.addView((View) imageView.getParent());
            imageView.setImageURI(attachment.uri);
        }
        attachmentsContainer.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
        setOpinion(comment != null ? comment.opinion : null);
        editText.setText(comment != null && comment.text != null ? comment.text : "");
    }

    public void setEditedComment(Comment comment) {
        editComment(comment);
    }

    /** Opens a blank comment that answers the given one. */
    public void replyToComment(Comment comment) {
        editComment(null);
        replyTo = comment;
    }

    public void setReplyTo(Comment comment) {
        replyToComment(comment);
    }

    public void setOpinion(Opinion opinion) {
        this.opinion = opinion;
        opinionView.setText(opinion != null && opinion.text != null ? opinion.text : "");
    }

    /**
     * Builds the image of an attachment inside its own frame; the caller adds the frame to the
     * container. A click on the frame removes the attachment.
     */
    public ImageView createAttachmentView(final Attachment attachment, final ViewGroup container) {
        final FrameLayout frame = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachments.remove(attachment);
                container.removeView(frame);
                container.setVisibility(attachments.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        return imageView;
    }

    /** Hands the text to the listener; an empty text posts nothing. */
    public void post() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text) || commentsListener == null) {
            return;
        }
        commentsListener.onPostComment(this, text);
    }

    /**
     * Receives what the editors of a thread produce: a comment to post (with the editor's comment,
     * replyTo, opinion and attachments), and the text of an opinion to create.
     */
    public interface CommentsListener {
        void onPostComment(AddCommentView view, String text);

        void onStartOpinion(AddOpinionView view, String articleId, String text);
    }
}
