/*
 * Click listener that asks the adapter's Handler for an upvote, as message 100000 with arg1 1. It
 * sends nothing when the adapter's rating value is already 1.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

public class UpvoteClickListener implements View.OnClickListener {

    public final CommentAdapter.ActionHolder holder;

    public UpvoteClickListener(CommentAdapter.ActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.rating.value != 1) {
            Handler handler = holder.adapter.handler;
            handler.sendMessage(handler.obtainMessage(100000, 1, 0));
        }
    }
}
