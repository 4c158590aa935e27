/*
 * Reacts to service events for one publication by restarting its download, reloading its issue
 * details and refreshing its downloaded state. The kind picks which event type the incoming object
 * is cast to, and both kinds run the same three steps, in the same order, on the shared view
 * model.
 */
package app.search;

import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;

import nn.Intrinsics;

public final class CidActionConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final PublicationDetailsViewModel viewModel;
    public final String cid;

    public CidActionConsumer(PublicationDetailsViewModel publicationDetailsViewModel, String str, int i) {
        this.kind = i;
        this.viewModel = publicationDetailsViewModel;
        this.cid = str;
    }

    @Override
    public final void accept(Object obj) {
        // An object of the wrong event type for this kind fails the cast with a ClassCastException
        // before any of the three steps runs.
        switch (this.kind) {
            case 0:
                PublicationDetailsViewModel this$0 = this.viewModel;
                String $cid = this.cid;
                ServiceAddedEvent addedEvent = (ServiceAddedEvent) obj;
                Intrinsics.e(this$0, "this$0");
                Intrinsics.e($cid, "$cid");
                this$0.startDownload($cid);
                this$0.loadIssueDetails();
                this$0.updateDownloadedState();
                return;
            default:
                PublicationDetailsViewModel this$02 = this.viewModel;
                String $cid2 = this.cid;
                ServiceChangedEvent2 changedEvent = (ServiceChangedEvent2) obj;
                Intrinsics.e(this$02, "this$0");
                Intrinsics.e($cid2, "$cid");
                this$02.startDownload($cid2);
                this$02.loadIssueDetails();
                this$02.updateDownloadedState();
                return;
        }
    }
}
