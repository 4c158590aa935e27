/*
 * On click, opens the owner's user-list dialog titled with the supporters string for the owner's
 * current opinion, passing its supporters, the FlowListener, the stored position and the
 * "followers" tag.
 */
package app.feed.viewholder;

import android.content.Context;
import android.view.View;

import com.evsanor.dravino.android.china.R;

import app.seltanix.ui.FlowListener;
import items.OpinionItem;

public class SupportersClickListener implements View.OnClickListener {
    public final OpinionViewHolder owner;
    public final FlowListener profile;
    public final int position;

    public SupportersClickListener(OpinionViewHolder owner, FlowListener profile, int position) {
        this.owner = owner;
        this.profile = profile;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final OpinionViewHolder carr = this.owner;
        final Context ctx = v.getContext();
        final FlowListener listener = this.profile;
        final int arg = this.position;
        // The item is read at click time, so the dialog uses whatever item the owner holds then.
        final OpinionItem mod = carr.item;
        carr.showUserListDialog(ctx, R.string.supporters, mod.opinion.opinionId, listener, mod.supporters, arg, "followers");
    }
}
