/*
 * Provides the shared behaviour of a comment thread screen: a ViewFlipper that slides between the
 * thread and its editors, a toolbar kept in step with the shown child, and a Handler that turns
 * integer message codes from child views into actions such as voting, deleting, reporting, copying
 * and sharing comments. load stores the service, article and focus key, calls attachHandler, then
 * subscribes to the repository, with results delivered on the main thread. Network requests share
 * one CompositeDisposable with the two event bus subscriptions opened in the constructor.
 * Subclasses supply the layout, the thread display and the handling of codes that this class
 * leaves unhandled.
 */
package com.evsanor.dravino.android.reading.seltanix.comments;

import io.reactivex.Completable;
import io.reactivex.Single;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import app.radio.ui.VoteResultConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.collections.ui.CommentAdapter;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.CommentsApi;

import app.publication.tasks.DeferredTask;

import opinion.Opinion;

import app.common.NetworkUtils;
import app.common.TaskCallable;

import app.ui.SimpleDialogListener;
import app.ui.MappingFunction;

import app.events.ServiceAddedEvent;

import app.payment.EmailSharingConsumer;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.util.List;

import ki.ThreadViewConsumer;

import app.social.CommentThreadRepository;


import app.events.AnalyticsEvent;

import app.rx.EventBus;

import comments.Attachment;
import comments.Comment;
import comments.SyncState;

import app.article.model.Article;

import accounts.CommentDeleteListener;

import app.ui3.AppUtils;

import app.di3.App;
import app.di3.AppComponentImpl2;
import io.reactivex.internal.operators.single.SingleFromCallable;

public abstract class BaseCommentsThreadView extends FrameLayout {
    public static final int NONE = 0;

    public ViewFlipper viewFlipper;
    public TextView titleView;
    public TextView postButton;
    public View progressMessageView;
    public AddCommentView addCommentView;
    public AddOpinionView addOpinionView;

    /**
     * Set from outside once a thread has been loaded. handleCommentMessage, setService and
     * confirmDiscardIfNeeded use it without a null check; updateToolbar is the only reader here
     * that checks for null.
     */
    public SyncState commentsThread;
    public CommentAdapter adapter;
    /**
     * Every message sent to this handler goes through handleCommentMessage, so a subclass override
     * sees it as well. Child views receive this instance through attachHandler.
     */
    public Handler handler;
    /**
     * Resolved from the application component when the view is constructed, before the constructor
     * body runs.
     */
    public CommentThreadRepository repository =
            ((AppComponentImpl2) App.current().component).commentThreadRepositoryProvider.get();
    /**
     * Holds the progress dialog currently shown, or null. It is cleared on dismiss and on a user
     * cancel, so the next showProgressDialog builds a fresh dialog.
     */
    public Dialog progressDialog;
    public Animation slideRightInAnimation;
    public Animation slideRightOutAnimation;
    public Animation slideLeftInAnimation;
    public Animation slideLeftOutAnimation;

    public Service service;
    public Article article;
    public String focusCommentKey;

    /**
     * Holds the event bus subscriptions and every request started in this view; the subclass
     * clears it when the view is detached.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getContentView runs here, inside the superclass constructor and before any subclass
        // field initialiser, so an override must return a constant and must not touch instance
        // state.
        LayoutInflater.from(context).inflate(getContentView(), this);

        progressMessageView = findViewById(R.id.progressMessage);
        viewFlipper = (ViewFlipper) findViewById(R.id.comments__view_switcher);
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                handleCommentMessage(msg);
                super.handleMessage(msg);
            }
        };
        slideRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideLeftInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);


        // Both event bus streams are observed on the main thread, because their consumers receive
        // this view.
        disposables.add(EventBus.instance.ofType(AnalyticsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThreadViewConsumer(this, 0)));
        disposables.add(EventBus.instance.ofType(ServiceAddedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThreadViewConsumer(this, 1)));
    }

    public abstract int getContentView();

    public abstract void attachHandler();

    public abstract void onCommentsChanged(CommentAdapter.VoteRequest body);

    public abstract boolean onBackPressed();

    public abstract void notifyCommentChanged(CommentAdapter.VoteRequest request);

    /**
     * Posted to the handler rather than run inline, so the dialog is built on the handler's thread
     * whoever calls this. If a dialog is already showing, the call does nothing, so repeated
     * requests never stack dialogs.
     */
    public void showProgressDialog() {
        handler.post(new Runnable() {

            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                progressDialog = App.current().getDialogHelper().createProgressDialog(getContext(), "",
                        App.current().appContext.getResources().getString(R.string.dlg_processing), true, true, null);

                progressDialog.setCanceledOnTouchOutside(true);
                // A cancel by the user clears the field, so dismissProgressDialog then finds null
                // and the next showProgressDialog creates a new dialog.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog = null;
                    }
                });
            }

        });
    }

    /**
     * attachHandler runs before the load subscription, so the editor views already hold the
     * handler when the thread arrives. The subscription is added to disposables, which lets
     * detaching the view stop delivery.
     */
    public void load(Service service, Article article, String focusCommentKey) {
        this.service = service;
        this.article = article;
        this.focusCommentKey = focusCommentKey;
        attachHandler();
        disposables.add(repository.loadThread(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThreadViewConsumer(this, 3), new ThreadViewConsumer(this, 4)));
    }

    public abstract void showThread();

    /**
     * Returns true only for codes that are fully handled here. The error, report and opinion cases
     * act but still return false, as does any unknown code. The subclass override runs its own
     * switch only when this returns false.
     */
    public boolean handleCommentMessage(Message msg) {

        boolean handled = true;
        switch (msg.what) {
            case 200004:
                showProgressDialog();
                break;
            case 200005:
                dismissProgressDialog();
                break;
            case 500001:
                // msg.obj must be an Exception, and its message becomes the dialog body.
                Exception e = (Exception) msg.obj;
                App.current().getDialogHelper()
                        .createDialog(getContext(),
                                getContext().getString(R.string.error_dialog_title), e.getMessage())
                        .show();
                handled = false;
                break;
            case 100001: {
                CommentAdapter.VoteRequest body = (CommentAdapter.VoteRequest) msg.obj;

                showProgressDialog();

                // Requires commentsThread to be set, so a vote is processed only after a thread
                // has been loaded.
                String threadKey = commentsThread.threadKey;
                io.reactivex.Single request;
                // The online path calls the API and maps the response together with the request.
                // The offline path wraps a DeferredTask that queues the vote. Both paths report to the same
                // success and error consumers.
                if (NetworkUtils.isNetworkAvailable()) {
                    request = CommentsApi.voteComment(service, threadKey, body.comment.id, body.vote)
                            .map(new MappingFunction(body));
                } else {
                    DeferredTask callable = new DeferredTask(threadKey, body, service);
                    request = new SingleFromCallable<>(callable);
                }
                // Results are handled the same way whichever path produced the Single.
                disposables.add(request
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new VoteResultConsumer(this, body), new ThreadViewConsumer(this, 5)));
            }
            break;
            case 100002: {
                // Nothing is deleted until the user picks Yes; the delete listener then receives
                // the original vote request.
                final CommentAdapter.VoteRequest body = (CommentAdapter.VoteRequest) msg.obj;
                new AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.dialogs_dlg_confirm_delete_comment)
                    .setNegativeButton(R.string.btn_no, SimpleDialogListener.showCommentsAction)
                    .setPositiveButton(R.string.btn_yes, new CommentDeleteListener(this, body))
                    .show();
            }
            break;
            case 100009: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                final Comment comment = (Comment) msg.obj;
                builder.setTitle(R.string.report_reason);
                // The order of this array matters. The index the user picks is passed unchanged as
                // the reason to the report call or to the offline task, so index 0 is spam and
                // index 4 is irrelevant.
                CharSequence[] reasons = {getString3(R.string.report_spam),
                        getString3(R.string.report_unlawful),
                        getString3(R.string.report_harassment),
                        getString3(R.string.report_indecent),
                        getString3(R.string.report_irrelevant)};
                builder.setItems(reasons, (dialog, which) -> {
                    dialog.dismiss();
                    String commentId = comment.id;
                    String articleId = commentsThread.articleId;
                    Completable request;
                    // Offline, the TaskCallable is wrapped first as a Single and then as a
                    // Completable, so both paths share one subscriber. Success is ignored, and any
                    // error appears as a long toast showing the exception message.
                    if (NetworkUtils.isNetworkAvailable()) {
                        request = CommentsApi.reportComment(service, articleId, commentId, which);
                    } else {
                        TaskCallable callable = new TaskCallable(articleId, commentId, which, service);
                        SingleFromCallable task = new SingleFromCallable<>(callable);
                        request = new CompletableFromSingle<>(task);
                    }
                    disposables.add(request
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    () -> {
                                    },
                                    throwable -> {
                                        Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
                                    }));
                });
                builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss());
                builder.create().show();
                handled = false;
            }
            break;
            case 100008:
                Comment comment2 = (Comment) msg.obj;
                // The application context supplies both the clipboard and the confirmation text.
                // The comment's text is what gets copied.
                Context context = App.current().appContext;
                AppUtils.copyToClipboard(context, "", comment2.text,
                        context.getString(R.string.comment_url_copied_to_clipboard));
                break;
            case 100005: {

                final Comment commentToShare = (Comment) msg.obj;

                showProgressDialog();
                String articleId = commentsThread.articleId;
                String commentKey = commentToShare.key;
                // A null article id or comment key is sent as an empty string, and the author id
                // is converted with String.valueOf, so every query parameter is always present.
                ServiceRequest2 request = new ServiceRequest2(service, "sharing/CheckAccessForEmailSharing");
                request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
                request.uriBuilder.appendQueryParameter("contentType", "article");
                request.uriBuilder.appendQueryParameter("commentKey", commentKey == null ? "" : commentKey);
                request.uriBuilder.appendQueryParameter("commentAuthorId", String.valueOf(commentToShare.authorId));
                request.uriBuilder.appendQueryParameter("useContentProxy", "true");
                disposables.add(request.execute()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmailSharingConsumer(this, commentToShare), new ThreadViewConsumer(this, 2)));
            }
            break;

            case 100006:
                // msg.obj must be an Opinion. After it is set on the comment editor, the flipper
                // steps back one child.
                addCommentView.setOpinion((Opinion) msg.obj);
                showPreviousView();
                handled = false;
                break;

            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Does nothing when no dialog is held. Otherwise it dismisses the dialog if it is still
     * showing and always drops the reference.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null)
            return;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Slides left to the next child and refreshes the toolbar for it. Whenever the opinion editor
     * is the child now shown, it is cleared, so it always opens blank.
     */
    public void showNextView() {
        viewFlipper.setInAnimation(slideLeftInAnimation);
        viewFlipper.setOutAnimation(slideLeftOutAnimation);
        viewFlipper.showNext();
        updateToolbar();
        if (isAddOpinionShowing()) {
            addOpinionView.clear();
        }
    }

    /**
     * Slides right to the previous child and refreshes the toolbar. Unlike showNextView, it leaves
     * editor content untouched.
     */
    public void showPreviousView() {
        viewFlipper.setInAnimation(slideRightInAnimation);
        viewFlipper.setOutAnimation(slideRightOutAnimation);
        viewFlipper.showPrevious();
        updateToolbar();
    }

    public boolean isAddOpinionShowing() {
        return viewFlipper.getCurrentView() instanceof AddOpinionView;
    }

    public boolean isAddCommentShowing() {
        return viewFlipper.getCurrentView() instanceof AddCommentView;
    }

    /**
     * Chooses the title, button label and enabled state from the shown child. In either editor,
     * the post button is enabled only while that editor's text field is non-empty. On the thread
     * child, the title includes the comment count once a thread is loaded, and the button is
     * always enabled.
     */
    public void updateToolbar() {
        Resources externalResources = App.current().appContext.getResources();
        if (isAddCommentShowing()) {
            titleView.setText(R.string.new_comment);
            postButton.setText(externalResources.getString(R.string.comment_post).toUpperCase());
            postButton.setEnabled(!TextUtils.isEmpty(
                    addCommentView.editText.getText().toString()));
        } else if (isAddOpinionShowing()) {
            titleView.setText(R.string.add_opinion);
            postButton.setText(externalResources.getString(R.string.create).toUpperCase());
            postButton.setEnabled(!TextUtils.isEmpty(
                    addOpinionView.editText.getText().toString()));
        } else {
            if (commentsThread != null) {
                titleView.setText(externalResources.getString(R.string.article_comments, commentsThread.commentCount));
            }
            postButton.setText(externalResources.getString(R.string.new_comment).toUpperCase());
            postButton.setEnabled(true);
        }
    }

    /**
     * Returns true only when it shows a discard dialog, and the runnable then runs only if the
     * user answers Yes. A false result means nothing was shown, so the caller must run the action
     * itself.
     */
    public boolean confirmDiscardIfNeeded(final Runnable runnable) {
        boolean confirm = false;
        if (viewFlipper.getCurrentView() instanceof AddCommentView) {
            AddCommentView addCommentView = (AddCommentView) viewFlipper.getCurrentView();

            // For an edit, the text is compared first. The opinion and the attachments are
            // compared only when the text is unchanged.
            if (addCommentView.editing) {
                // Compare the edited comment with the original one
                confirm = !addCommentView.comment.text.equals(addCommentView.editText.getText().toString());
                if (!confirm) {
                    Comment comment = addCommentView.comment;

                    boolean changed;
                    if (comment == null) {
                        changed = addCommentView.opinion != null;
                    } else {
                        boolean hasOpinion = addCommentView.opinion != null;
                        boolean originalHasOpinion = comment.opinion != null;
                        // The opinion counts as changed when one was added, removed, or replaced
                        // by one with a different opinionId.
                        changed = (hasOpinion && !originalHasOpinion) ||
                                (originalHasOpinion && !hasOpinion) ||
                                (hasOpinion && comment.opinion.opinionId != addCommentView.opinion.opinionId);
                    }
                    if (!changed) {
                        if (comment != null) {

                            // Every current attachment must match an original by id, and then the
                            // counts must agree. Example: with originals a and b and only a now
                            // present, no id is unmatched, but the sizes are 1 and 2, so changed
                            // is true.
                            for (Attachment attachment : addCommentView.attachments) {
                                boolean found = false;
                                List<Attachment> originalAttachments = addCommentView.comment.attachments;
                                if (originalAttachments != null) {
                                    for (Attachment original : originalAttachments) {
                                        if (original.id.equals(attachment.id)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                }
                                if (!found) {
                                    changed = true;
                                    break;
                                }
                            }
                            if (!changed) {
                                changed = addCommentView.attachments.size() != (addCommentView.comment.attachments != null ? addCommentView.comment.attachments.size() : 0);
                            }
                        } else {
                            changed = !addCommentView.attachments.isEmpty();
                        }
                    }

                    confirm = changed;
                }
            } else {
                // A comment that is not an edit asks for confirmation as soon as it has any text,
                // an opinion or an attachment.
                confirm = !addCommentView.editText.getText().toString().isEmpty() ||
                        addCommentView.opinion != null || !addCommentView.attachments.isEmpty();
            }
        }
        if (confirm) {
            new AlertDialog.Builder(getContext(), R.style.Theme_Dravino_Info_Dialog_Alert)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.dialogs_dlg_discard_changes)
                    .setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            runnable.run();
                        }
                    }).show();

        }
        return confirm;
    }

    /**
     * commentsThread must already be loaded, because the new service is written into it as well.
     */
    public void setService(Service service) {
        this.service = service;
        commentsThread.service = service;
    }


    /**
     * Reads strings through the application context's resources, like the rest of this class, not
     * through the view's own context.
     */
    public final String getString3(int resId) {
        return App.current().appContext.getResources().getString(resId);
    }
}
