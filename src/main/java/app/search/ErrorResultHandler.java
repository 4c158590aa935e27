/*
 * Turns an RxJava error into an error state on one of SearchViewModel's two LiveData streams,
 * using the error_contacting_server string as the message. The value of kind decides which stream
 * is written and whether the data it held is kept. Kinds 0 and 1 replace the articles or
 * publications stream with a new Resource.Error. Kind 2 and every other value build the error from
 * the stream's current Resource so its data carries over. Every branch prints the stack trace
 * first.
 */
package app.search;

import com.evsanor.dravino.android.china.R;
import app.common.Resource;

public final class ErrorResultHandler implements io.reactivex.functions.Consumer {

    /**
     * 0 means articles with a fresh error, 1 means publications with a fresh error, 2 means
     * articles keeping data, and any other value means publications keeping data.
     */
    public final int kind;
    public final SearchViewModel viewModel;

    public ErrorResultHandler(SearchViewModel searchViewModel, int i2) {
        this.kind = i2;
        this.viewModel = searchViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                SearchViewModel searchViewModel = this.viewModel;
                Throwable th = (Throwable) obj;
                nn.h_2.e(searchViewModel, "this$0");
                th.printStackTrace();
                // A new Resource.Error takes the place of whatever articlesSearchResults held, so
                // no earlier results travel with it.
                searchViewModel.articlesSearchResults.setValue(new Resource.Error<>(searchViewModel.resourcesManager.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            case 1:
                SearchViewModel searchViewModel2 = this.viewModel;
                Throwable th2 = (Throwable) obj;
                nn.h_2.e(searchViewModel2, "this$0");
                th2.printStackTrace();
                searchViewModel2.publicationItemsState.setValue(new Resource.Error<>(searchViewModel2.resourcesManager.getString(R.string.error_contacting_server), true, null, false, 12));
                return;
            case 2:
                SearchViewModel searchViewModel3 = this.viewModel;
                Throwable th3 = (Throwable) obj;
                nn.h_2.e(searchViewModel3, "this$0");
                th3.printStackTrace();
                androidx.lifecycle.MutableLiveData articlesLiveData = searchViewModel3.articlesSearchResults;
                // This branch needs a value already set on the LiveData, because the value read
                // here is cast and then has toError called on it.
                Object current = articlesLiveData.getValue();
                nn.h_2.c(current);
                Resource currentResource = (Resource) current;
                String message = searchViewModel3.resourcesManager.getString(R.string.error_contacting_server);
                Object latest = searchViewModel3.articlesSearchResults.getValue();
                nn.h_2.c(latest);
                // Both current and latest are read back to back from the same LiveData, so the
                // error is derived from the current Resource and keeps its own data.
                articlesLiveData.setValue(currentResource.toError(message, true, ((Resource) latest).getData(), false));
                return;
            // Covers kind 3 and every other value outside 0 to 2.
            default:
                SearchViewModel searchViewModel4 = this.viewModel;
                Throwable th4 = (Throwable) obj;
                nn.h_2.e(searchViewModel4, "this$0");
                th4.printStackTrace();
                androidx.lifecycle.MutableLiveData publicationsLiveData = searchViewModel4.publicationItemsState;
                Object current2 = publicationsLiveData.getValue();
                nn.h_2.c(current2);
                Resource currentResource2 = (Resource) current2;
                String message2 = searchViewModel4.resourcesManager.getString(R.string.error_contacting_server);
                Object latest2 = searchViewModel4.publicationItemsState.getValue();
                nn.h_2.c(latest2);
                publicationsLiveData.setValue(currentResource2.toError(message2, true, ((Resource) latest2).getData(), false));
                return;
        }
    }
}
