package app.feed.viewholder;

import android.view.View;

import com.google.gson.JsonArray;
import com.evsanor.dravino.android.china.R;

import app.seltanix.ui.FlowListener;

public class LeadersClickListener implements View.OnClickListener {

    public final OpinionViewHolder owner;
    public final FlowListener listener;
    public final JsonArray leaders;

    public LeadersClickListener(OpinionViewHolder owner, FlowListener listener, JsonArray leaders) {
        this.owner = owner;
        this.listener = listener;
        this.leaders = leaders;
    }

    @Override
    public void onClick(View v) {
        // The count shown is the size of the leaders array. The users themselves are read from
        // owner.item.users at click time.
        owner.showUserListDialog(v.getContext(), R.string.opinion_leaders, owner.item.opinion.opinionId,
                listener, owner.item.users, leaders.size(), "leaders");
    }
}
