/*
 * Click listener that asks the adapter's Handler for a downvote, as message 100000 with arg1 -1.
 * It sends nothing when the adapter's rating value is already -1.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

public class DownvoteClickListener implements View.OnClickListener {

    public final CommentAdapter.ActionHolder holder;

    public DownvoteClickListener(CommentAdapter.ActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.rating.value != -1) {
            Handler handler = holder.adapter.handler;
            handler.sendMessage(handler.obtainMessage(100000, -1, 0));
        }
    }
}
