/*
 * Runs one of two actions on a books search view model. Kind 0 repeats the search with the current
 * query, and any other kind reads the current service's thumbnail URL and name into the view
 * model.
 */
package app.search;

import app.di3.AppComponent2;
import app.publication.tasks.ServiceHolder;

import com.evsanor.dravino.android.core.Service;

import nn.Intrinsics;

public final class ThumbnailRefresher implements io.reactivex.functions.Action {
    public final int kind;
    public final BooksSearchViewModel viewModel;

    public ThumbnailRefresher(BooksSearchViewModel booksSearchViewModel, int i) {
        this.kind = i;
        this.viewModel = booksSearchViewModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BooksSearchViewModel this$0 = this.viewModel;
                Intrinsics.e(this$0, "this$0");
                this$0.search(this$0.searchState.filter.query);
                return;
            default:
                BooksSearchViewModel this$02 = this.viewModel;
                Intrinsics.e(this$02, "this$0");
                Service ds = AppComponent2.current().serviceManager().getCurrentService();
                if (ds != null) {
                    // blockingGet holds the calling thread until each value arrives, so this
                    // action belongs on a thread that may block. Without a current service, both
                    // fields keep their values.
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
