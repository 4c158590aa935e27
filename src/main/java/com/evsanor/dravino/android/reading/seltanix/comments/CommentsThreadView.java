/*
 * Implements the comment thread screen on top of the base view: a vertical RecyclerView of
 * comments, a toolbar post button whose action depends on the shown child, and a back button that
 * asks before discarding edits. Messages that the base class does not fully handle fall through to
 * a second switch here. That switch loads comments, opens the editor for edits and replies,
 * refreshes the list, and forwards user, article and opinion events to a CommentsThreadListener
 * that the host sets.
 */
package com.evsanor.dravino.android.reading.seltanix.comments;

import io.reactivex.Single;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.collections.ui.CommentAdapter;

import com.facebook.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.CommentsRequest;
import ki.ThreadViewConsumer;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import opinion.Opinion;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import comments.Comment;

import app.article.model.Article;


import app.di3.App;

public class CommentsThreadView extends BaseCommentsThreadView {
    public static final int NONE = 0;

    public CommentsThreadListener listener;

    public final View contentView;
    public final RecyclerViewEx commentsList;
    public View backButton;

    public CommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentView = findViewById(R.id.content);
        commentsList = (RecyclerViewEx) findViewById(com.evsanor.dravino.android.china.R.id.scroll_container);
        commentsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        titleView = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.toolbar_title);
        addCommentView = (AddCommentView) findViewById(com.evsanor.dravino.android.china.R.id.add_comment_view);
        addOpinionView = (AddOpinionView) findViewById(com.evsanor.dravino.android.china.R.id.add_opinion_view);

        postButton = (TextView) findViewById(com.evsanor.dravino.android.china.R.id.add_comment);
        // One button serves three roles. It posts in the comment editor, starts an opinion for the
        // thread's article in the opinion editor, and otherwise opens a new comment, which may
        // instead ask the listener for a login.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddCommentShowing()) {
                    addCommentView.post();
                } else if (isAddOpinionShowing()) {
                    addOpinionView.startOpinion(commentsThread.articleId);
                } else {
                    openNewComment();
                }
            }
        });

        backButton = findViewById(com.evsanor.dravino.android.china.R.id.dialog_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the discard dialog is shown, backAction runs later from its Yes button, so
                // it must not run here as well.
                if (confirmDiscardIfNeeded(backAction)) {
                    return;
                }
                backAction.run();
            }
        });
        updateToolbar();
    }

    @Override
    public int getContentView() {
        return com.evsanor.dravino.android.china.R.layout.article_comments_layout;
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping the listener and the adapter callback and clearing disposables stops pending
        // results from reaching this view. clear, unlike dispose, leaves the container usable if
        // the view is attached again.
        listener = null;
        if (adapter != null) {
            adapter.callback = null;
        }
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onBackPressed() {
        boolean discardDialogShown = confirmDiscardIfNeeded(backAction);
        if (discardDialogShown) {
            return true;
        }

        // Steps back one child and returns true when the screen should stay open: either it is
        // still not on the first child, or it is on the first child with a non-empty thread.
        // Example: going back from the editor to an empty thread returns false.
        if (viewFlipper.getDisplayedChild() > 0) {
            showPreviousView();
            return viewFlipper.getDisplayedChild() != 0 || (commentsThread != null && commentsThread.commentCount != 0);
        }
        return false;
    }

    public void setListener(CommentsThreadListener listener) {
        this.listener = listener;
    }

    /**
     * On the first child this dismisses the whole screen through the listener. Otherwise it steps
     * back and, on arriving at the first child, hides the soft keyboard.
     */
    public Runnable backAction = new Runnable() {
        @Override
        public void run() {
            if (viewFlipper.getDisplayedChild() > 0) {
                showPreviousView();
                boolean isFirstView = viewFlipper.getDisplayedChild() == 0;
                if (isFirstView) {
                    InputMethodManager imm = (InputMethodManager) App.current().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentsList.getWindowToken(), 0);
                }
            } else {
                listener.dismiss();
            }
        }
    };

    @Override
    public boolean handleCommentMessage(Message msg) {

        // Codes that the base fully handled stop here; in every other case this override returns
        // false.
        if (super.handleCommentMessage(msg)) {
            return true;
        }

        switch (msg.what) {
            case 100000: {
                int arg1 = msg.arg1;
                showProgressDialog();
                // msg.arg1 is passed straight to CommentsRequest.send, together with the service
                // manager's active service rather than the service field.
                io.reactivex.Single request = CommentsRequest.send(App.current().getServiceManager().getActiveService(),
                        commentsThread.articleId, arg1).observeOn(AndroidSchedulers.mainThread());
                CommentsRequestSuccessConsumer onSuccess = new CommentsRequestSuccessConsumer(this);
                ThreadViewConsumer onError = new ThreadViewConsumer(this, 5);
                ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                // The observer joins disposables before it subscribes, so clearing them on detach
                // also cancels a request still in flight.
                disposables.add(observer);
                request.subscribe(observer);
            }
            break;
            case 100003:
                Comment comment = (Comment) msg.obj;
                addCommentView.editComment(comment);
                showNextView();
                break;
            case 100004:
                final Comment c = (Comment) msg.obj;
                addCommentView.replyToComment(c);
                showNextView();
                break;
            case 200001: {

                // Restores the back button, which showThread hides for an empty thread, and
                // returns one child. It then refreshes the list and copies the thread's comment
                // count into the article's rowCount before handing the article to the listener.
                backButton.setVisibility(View.VISIBLE);
                showPreviousView();

                commentsList.getAdapter().notifyDataSetChanged();
                Article article = this.article;
                article.rowCount = commentsThread.commentCount;
                listener.onArticleUpdated(article);
            }
            break;

            case 200002:
                postButton.setEnabled(true);
                break;

            case 200003:
                postButton.setEnabled(false);
                break;

            case 200006:
                final Comment c2 = (Comment) msg.obj;
                // A comment without a user key is reported with an empty string.
                listener.onUserSelected((c2.userKey != null ? c2.userKey.key : ""));
                break;

            case 200008:
                showNextView();
                break;

            case 200007:
                listener.onOpinionUpdated((Opinion) msg.obj);
                break;

            default:
                break;

        }

        return false;
    }

    public interface CommentsThreadListener {
        void onUserSelected(String userKey);

        void onArticleUpdated(Article article);

        void onOpinionUpdated(Opinion opinion);

        void dismiss();

        void onLoginRequired();
    }

    @Override
    public void notifyCommentChanged(CommentAdapter.VoteRequest request) {
        // Refreshes only the row for this request, and only when its position is inside the
        // adapter's range. With 5 items, position 4 is refreshed, while 5 or -1 is ignored.
        RecyclerView.Adapter adapter = commentsList.getAdapter();
        int position = request.position;
        if (adapter != null && position >= 0 && adapter.getItemCount() > position) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void attachHandler() {
        // Both editors share this handler and one CommentPoster instance.
        addCommentView.handler = handler;
        addOpinionView.handler = handler;
        addCommentView.commentsListener = addOpinionView.commentsListener = new app.social.CommentPoster(this);
    }

    @Override
    public void onCommentsChanged(CommentAdapter.VoteRequest body) {
        commentsList.getAdapter().notifyDataSetChanged();
        listener.onArticleUpdated(article);
        updateToolbar();
    }

    @Override
    public void showThread() {
        addCommentView.setCommentsThread(commentsThread);
        // An empty thread opens the editor directly and hides the back button.
        if (commentsThread.countComments() == 0) {
            openNewComment();
            backButton.setVisibility(View.GONE);
        }
        updateToolbar();
        commentsList.setVisibility(View.VISIBLE);
        commentsList.setAdapter(adapter);
        // Position of the focused comment, -1 when there is none
        int pos = -1;
        if (focusCommentKey != null) {
            for (int i = 0; i < commentsThread.comments.size(); i++) {
                if (focusCommentKey.equals(commentsThread.comments.get(i).id)) {
                    pos = i;
                    break;
                }
            }
        }
        // The scroll target is one past the focused index. With no match, pos stays -1 and the
        // list scrolls to 0; a focus comment at index 2 scrolls to 3.
        commentsList.scrollToPosition(pos + 1);
    }

    public final void openNewComment() {
        // Without a service or a registered user, the listener is asked for a login and no editor
        // opens.
        if (service == null || !service.isRegisteredUser()) {
            listener.onLoginRequired();
            return;
        }
        addCommentView.editComment(null);
        showNextView();
    }

    @Override
    public void setService(Service service) {
        // The adapter must already exist, because its service is replaced as well.
        super.setService(service);
        adapter.service = service;
    }
}
