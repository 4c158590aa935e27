/*
 * Runs one of two actions on a hub view model. Kind 0 refreshes the issues using the controller's
 * current query, and any other kind copies the current service's thumbnail URL and name into the
 * view model.
 */
package app.search;

import app.di3.AppComponent2;
import app.publication.tasks.ServiceHolder;

import com.evsanor.dravino.android.core.Service;

import nn.Intrinsics;

public final class ThumbnailRunnable implements io.reactivex.functions.Action {
    public final int kind;
    public final HubViewModel viewModel;

    public ThumbnailRunnable(HubViewModel hubViewModel, int i) {
        this.kind = i;
        this.viewModel = hubViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HubViewModel this$0 = this.viewModel;
                Intrinsics.e(this$0, "this$0");
                this$0.refreshIssues(this$0.repository.filter.query);
                return;
            default:
                HubViewModel this$02 = this.viewModel;
                Intrinsics.e(this$02, "this$0");
                Service ds = AppComponent2.current().serviceManager().getCurrentService();
                if (ds != null) {
                    // Both reads block on their Single in turn, and the URL is stored before the
                    // name; with no current service nothing changes.
                    Object url = ServiceHolder.getThumbnailUrl(ds).blockingGet();
                    Intrinsics.d(url, "getThumbnailUrl(service).blockingGet()");
                    this$02.thumbnailUrl = (String) url;
                    this$02.serviceName = (String) ServiceHolder.getServiceName(ds).blockingGet();
                    return;
                }
                return;
        }
    }
}
