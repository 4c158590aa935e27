/*
 * RxJava mapping function for PublicationsHubViewModel streams, where kind picks both the input
 * type and the reactive result. Kind 0 maps a ServiceEvent to the result of booksRepository.fetch.
 * Kind 1 maps a Service to an Observable whose emissions come from a ServiceFailureCallback. Any
 * other kind maps a books-availability Boolean to a Completable that runs BooksAvailabilityAction.
 */
package app.search;

import actions.BooksAvailabilityAction;
import com.evsanor.dravino.android.core.Service;
import events.ServiceEvent;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

public final class ServiceToBooksMapper implements io.reactivex.functions.Function {

    public ServiceToBooksMapper(PublicationsHubViewModel publicationsHubViewModel, int i2) {
        this.kind = i2;
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                PublicationsHubViewModel publicationsHubViewModel = this.viewModel;
                ServiceEvent bus = (ServiceEvent) obj;
                nn.h_2.e(publicationsHubViewModel, "this$0");
                nn.h_2.e(bus, "it");
                return publicationsHubViewModel.booksRepository.fetch();
            case 1:
                PublicationsHubViewModel publicationsHubViewModel2 = this.viewModel;
                Service service = (Service) obj;
                nn.h_2.e(publicationsHubViewModel2, "this$0");
                nn.h_2.e(service, "service");
                ServiceFailureCallback callback = new ServiceFailureCallback(publicationsHubViewModel2, service);
                // subscribeOn(io) runs the callback's subscribe logic on an IO scheduler thread
                // each time the Observable is subscribed to.
                return new ObservableCreate<>(callback).subscribeOn(Schedulers.io());
            default:
                PublicationsHubViewModel publicationsHubViewModel3 = this.viewModel;
                Boolean bool = (Boolean) obj;
                nn.h_2.e(publicationsHubViewModel3, "this$0");
                nn.h_2.e(bool, "isBooksAvailable");
                BooksAvailabilityAction action = new BooksAvailabilityAction(publicationsHubViewModel3, bool);
                // CompletableFromAction runs the action on each subscription, not at the moment
                // apply returns.
                return new CompletableFromAction(action);
        }
    }

    public final int kind;
    public final PublicationsHubViewModel viewModel;
}
