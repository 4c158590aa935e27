/*
 * Adapts OpinionPicker callbacks: confirming rebinds the confirmer holder with the stored
 * supporter opinion, and selecting an opinion passes it to the FlowListener's onCollectionChanged.
 * The first constructor argument is not stored.
 */
package app.feed.viewholder;

import com.evsanor.dravino.android.opinion.OpinionPicker;

import app.seltanix.ui.FlowListener;
import opinion.Opinion;

public class SupporterActionListener implements OpinionPicker.Listener {
    public final FlowListener profile;
    public final opinion.OpinionViewHolder confirmer;
    public final Opinion supporter;

    public SupporterActionListener(OpinionViewHolder opinionViewHolderOwner, FlowListener profile, opinion.OpinionViewHolder confirmer, Opinion supporter) {
        this.profile = profile;
        this.confirmer = confirmer;
        this.supporter = supporter;
    }

    @Override
    public void onConfirm() { confirmer.bind(supporter); }

    @Override
    public void onSelect(Opinion opinion) {
        profile.onCollectionChanged(opinion);
    }
}
