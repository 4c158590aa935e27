package analytics;

import android.util.Pair;

import com.appboy.AppboyUser;
import com.evsanor.dravino.android.core.Service;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.feed2.HotspotManager;
import app.sponsorship.SponsorshipInfo;

/**
 * Each instance serves one subscription. The int passed to the constructor picks the branch of
 * accept, so the object delivered must match that branch's type, or the cast throws
 * ClassCastException.
 */
public final class ReaderEventConsumer implements io.reactivex.functions.Consumer<Object>, HotspotManager.StateObserver {
    public final int kind;
    public final BrazeEventTracker owner;

    public ReaderEventConsumer(BrazeEventTracker owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    // kind selects which of the tracker's subscriptions this consumer serves
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ServiceAddedEvent event = (ServiceAddedEvent) obj;
                Service service = event.service;
                this.owner.syncUser(service);
                return;
            }
            // Kinds 1 and 2 ignore the payload and only refresh the user, so any event type works
            // for them.
            case 1:
                this.owner.syncLinkedServices();
                return;
            case 2:
                this.owner.syncLinkedServices();
                return;
            case 3: {
                ServiceChangedEvent2 event = (ServiceChangedEvent2) obj;
                this.owner.syncUser(event.service);
                return;
            }
            default: {
                // Every kind other than 0 to 3 lands here and expects a Pair whose first element
                // is a SponsorshipInfo (the hotspot). The second element is never read.
                Pair pair = (Pair) obj;
                SponsorshipInfo hotspot = (SponsorshipInfo) pair.first;
                // When there is no current user, the hotspot is dropped and no attribute is
                // written.
                AppboyUser currentUser = this.owner.appboy.getCurrentUser();
                if (currentUser != null) {
                    // "0" is reported when the hotspot has no id or category
                    String id = hotspot.mirovikId;
                    String hotspotId = (id == null || id.length() == 0) ? "0" : hotspot.mirovikId;
                    String category = hotspot.mirovikIndustry;
                    String hotspotCategory = (category == null || category.length() == 0) ? "0" : hotspot.mirovikIndustry;
                    currentUser.setCustomUserAttribute("HotspotID", hotspotId);
                    currentUser.setCustomUserAttribute("HotspotCategory", hotspotCategory);
                }
                return;
            }
        }
    }
}
