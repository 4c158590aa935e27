/*
 * One click listener covers three actions: opening the channel's following list, opening its
 * followers list, or toggling a category interest. What target and extra hold depends on kind, and
 * onClick casts them to match. A mismatched pairing would throw ClassCastException. The first
 * constructor serves the channel counters, and the second always selects the category branch.
 */
package app.feed.viewholder;

import android.content.Context;
import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;

import app.seltanix.ui.CategoryRefresher;
import app.seltanix.ui.FlowListener;
import bookmarks.UserListDialog;
import progress.ProgressState;
import data.ChannelList;
import feed.FollowState;
import profile.ChannelInfo;

public final class ChannelClickListener implements View.OnClickListener {
    // 0 opens the following list, 1 the followers list, anything else toggles the category interest
    public final int kind;
    public final Object target;
    public final Object extra;
    public final boolean flag;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // The dialog opens only when flag is true; ChannelViewHolder passes whether the
            // channel is the viewer's own, so a tap on another channel's counter does nothing.
            case 0: {
                ChannelViewHolder holder = (ChannelViewHolder) this.target;
                boolean pressed = this.flag;
                FlowListener listener = (FlowListener) this.extra;
                if (pressed) {
                    Context context = holder.itemView.getContext();
                    FollowState channel = holder.channel;
                    String channelName = channel.channelName;
                    ChannelList<ChannelInfo> following = channel.data.relations.following;
                    new UserListDialog(context, channelName, R.string.following, following, new HomeFeedSectionListener(listener, 3));
                }

                return;
            }
            // Same as the following branch, but with the followers list, its title string and
            // section value 2.
            case 1: {
                ChannelViewHolder holder = (ChannelViewHolder) this.target;
                boolean pressed = this.flag;
                FlowListener listener = (FlowListener) this.extra;
                if (pressed) {
                    Context context = holder.itemView.getContext();
                    FollowState channel = holder.channel;
                    String channelName = channel.channelName;
                    ChannelList<ChannelInfo> followers = channel.data.relations.followers;
                    new UserListDialog(context, channelName, R.string.followers, followers, new HomeFeedSectionListener(listener, 2));
                }

                return;
            }
            default: {
                ProgressState controller = (ProgressState) this.target;
                CategoryView categoryView = (CategoryView) this.extra;
                boolean pressed = this.flag;
                // The interest id is unboxed from an Integer, so a null id throws; show receives
                // the opposite of flag, e.g. flag true passes false.
                controller.show(categoryView.dataProvider.interestId.intValue(), !pressed, new CategoryRefresher(categoryView, 2));
            }
        }
    }

    public ChannelClickListener(ChannelViewHolder owner, boolean pressed, FlowListener listener, int k) {
        this.kind = k;
        this.target = owner;
        this.extra = listener;
        this.flag = pressed;
    }

    /**
     * Fixes kind at 2 so onClick always falls through to the default branch.
     */
    public ChannelClickListener(ProgressState controller, CategoryView categoryView, boolean pressed) {
        this.kind = 2;
        this.target = controller;
        this.extra = categoryView;
        this.flag = pressed;
    }
}
