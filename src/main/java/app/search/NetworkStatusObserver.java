/*
 * Function1 for a SearchViewModel that takes a Boolean: true reloads book sections through
 * loadBookSections, false posts the R.string.error_network_error text to errorMessage, and Unit is
 * returned.
 */
package app.search;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NetworkStatusObserver extends Lambda implements Function1 {
    public final SearchViewModel viewModel;

    @Override
    public final Object invoke(Object available) {
        if ((Boolean)available) {
            // loadBookSections uses setValue, so this branch needs the main thread.
            this.viewModel.loadBookSections();
        } else {
            viewModel.errorMessage.postValue( AppComponent2.current().context
                .getString(R.string.error_network_error));
        }
        return Unit.INSTANCE;
    }

    public NetworkStatusObserver(SearchViewModel receiver) {
        super(1);
        viewModel = receiver;
    }
}
