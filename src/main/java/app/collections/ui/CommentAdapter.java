package app.collections.ui;

import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;

import app.ui.UiUtils;
import comments.Comment;
import comments.SyncState;

/**
 * The rows of an article's comment thread: the article's vote row at position 0, then every
 * comment of the thread (replies after their parent), so comment i sits at position i + 1. Row
 * actions go to the thread view as Messages on handler.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ACTIONS = 0;
    public static final int TYPE_COMMENT = 1;
    // Longer texts are cut here and the rest is shown by the "more" control.
    public static final int PREVIEW_LENGTH = 300;
    public static final int REPLY_INDENT_DP = 24;

    public final SyncState commentsThread;
    public final Handler handler;
    public Service service;
    /** The thread view's listener; the view clears it when it is detached. */
    public CommentsThreadView.CommentsThreadListener callback;
    /** The current user's vote on the article itself. */
    public final Rating rating = new Rating();

    public CommentAdapter(SyncState commentsThread, Handler handler, Service service) {
        this.commentsThread = commentsThread;
        this.handler = handler;
        this.service = service;
    }

    @Override
    public int getItemCount() {
        return commentsThread.countComments() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ACTIONS : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ACTIONS) {
            return new ActionHolder(inflater.inflate(R.layout.article_comments_rating, parent, false), this);
        }
        return new CommentHolder(inflater.inflate(R.layout.article_comments_comment_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActionHolder) {
            ((ActionHolder) holder).bind();
        } else {
            CommentHolder commentHolder = (CommentHolder) holder;
            commentHolder.adapter = this;
            commentHolder.bind(position - 1, commentsThread.comments.get(position - 1), false);
        }
    }

    /** The user's vote on the article: 1 up, -1 down, 0 none. */
    public static class Rating {
        public int value;
    }

    /**
     * A vote (1 up, -1 down) or a delete (0) on a comment; position is the comment's adapter row,
     * so the thread view can refresh that row when the server answers.
     */
    public static class VoteRequest {
        public final Comment comment;
        public final int vote;
        public final int position;

        public VoteRequest(Comment comment, int vote, int position) {
            this.comment = comment;
            this.vote = vote;
            this.position = position;
        }
    }

    /** The row with the up and down vote buttons of the article. */
    public static class ActionHolder extends RecyclerView.ViewHolder {
        public final CommentAdapter adapter;
        public final TextView upView;
        public final TextView downView;
        public final TextView titleView;

        public ActionHolder(View itemView, CommentAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            upView = itemView.findViewById(R.id.vote_up);
            downView = itemView.findViewById(R.id.vote_down);
            titleView = itemView.findViewById(R.id.title);
            upView.setOnClickListener(new UpvoteClickListener(this));
            downView.setOnClickListener(new DownvoteClickListener(this));
        }

        public void bind() {
            upView.setSelected(adapter.rating.value == 1);
            downView.setSelected(adapter.rating.value == -1);
            if (titleView != null) {
                titleView.setText(itemView.getContext().getString(R.string.article_comments, adapter.commentsThread.commentCount));
            }
        }
    }

    /**
     * A comment row. Bound by the adapter it takes the vote, menu and edit actions; bound alone
     * (a preview inside a card, without an adapter) it only shows the comment.
     */
    public static class CommentHolder extends RecyclerView.ViewHolder {
        public CommentAdapter adapter;
        public final View contentView;
        public final TextView textView;
        public final View moreView;
        public final View anchor;
        public final TextView userNameView;
        public final TextView dateView;
        public final TextView upView;
        public final TextView downView;
        public final View replyView;

        public CommentHolder(View itemView) {
            super(itemView);
            View content = itemView.findViewById(R.id.content_view);
            contentView = content != null ? content : itemView;
            textView = itemView.findViewById(R.id.text);
            moreView = itemView.findViewById(R.id.more);
            anchor = itemView.findViewById(R.id.menu);
            userNameView = itemView.findViewById(R.id.username);
            dateView = itemView.findViewById(R.id.date);
            upView = itemView.findViewById(R.id.vote_up);
            downView = itemView.findViewById(R.id.vote_down);
            replyView = itemView.findViewById(R.id.write_comment);
        }

        /**
         * position is the comment's index in the thread; preview drops the actions.
         */
        public void bind(int position, Comment comment, boolean preview) {
            userNameView.setText(comment.getUserName());
            // A post still waiting in the offline queue has no date yet (postedAt -1).
            if (comment.postedAt != null && comment.postedAt > 0) {
                dateView.setText(DateUtils.getRelativeTimeSpanString(comment.postedAt));
            } else {
                dateView.setText(null);
            }
            // Replies are set in one step per level.
            int depth = 0;
            for (Comment parent = comment.parent; parent != null; parent = parent.parent) {
                depth++;
            }
            itemView.setPadding(depth * UiUtils.dpToPx(REPLY_INDENT_DP),
                    itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());

            String text = comment.text != null ? comment.text : "";
            if (text.length() > PREVIEW_LENGTH) {
                textView.setText(Html.fromHtml(text.substring(0, PREVIEW_LENGTH) + "…"));
                moreView.setVisibility(View.VISIBLE);
                moreView.setOnClickListener(new app.articledetails.ViewActionListener(this, text));
            } else {
                textView.setText(Html.fromHtml(text));
                moreView.setVisibility(View.GONE);
            }

            upView.setText(String.valueOf(comment.likeVotes));
            downView.setText(String.valueOf(comment.hateVotes));
            upView.setSelected(comment.vote == 1);
            downView.setSelected(comment.vote == -1);

            if (preview || adapter == null) {
                upView.setOnClickListener(null);
                downView.setOnClickListener(null);
                anchor.setVisibility(View.GONE);
                replyView.setOnClickListener(null);
                return;
            }
            Handler handler = adapter.handler;
            upView.setOnClickListener(new VoteUpClickListener(this, comment, handler, position));
            downView.setOnClickListener(new VoteDownClickListener(this, comment, handler, position));
            anchor.setVisibility(View.VISIBLE);
            anchor.setOnClickListener(new CommentMenuListener(this, handler, comment, adapter.service));
            // Reply (100004) opens the editor on a new comment under this one.
            replyView.setOnClickListener(v -> handler.sendMessage(handler.obtainMessage(100004, comment)));
            // The author's name opens the author's profile (200006).
            userNameView.setOnClickListener(v -> handler.sendMessage(handler.obtainMessage(200006, comment)));
        }
    }
}
