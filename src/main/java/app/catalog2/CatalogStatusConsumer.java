/*
 * Callbacks for CatalogViewModel, one behaviour per mode. Mode 0 handles sponsorship state pairs
 * from the analytics subscription that CatalogViewModel sets up. On a changed status it clears the
 * loaded resources and announces a catalog update. For a primary sponsor it also requests the
 * MirovikInfo, whose answer goes to a mode 1 instance. Mode 1 stores that answer's name as
 * selectedTitle and announces another update, and any other mode turns a Throwable into an error
 * state on publicationsResource.
 */
package app.catalog2;

import android.util.Pair;

import app.feed2.HotspotManager;
import app.common.Resource;
import app.sponsorship.MirovikInfo;
import app.sponsorship.SponsorshipInfo;
import app.rx.EventBus;
import app.di3.AppComponent2;
import app.events.CatalogUpdatedEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import nn.Intrinsics;

import com.evsanor.dravino.android.publications.model.FeaturedContent;

import java.util.List;

public final class CatalogStatusConsumer implements HotspotManager.StateObserver, Consumer<Object> {

    public final CatalogViewModel owner;

    public CatalogStatusConsumer(CatalogViewModel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0:
                CatalogViewModel owner = this.owner;
                Pair<SponsorshipInfo, ?> currentState = (Pair<SponsorshipInfo, ?>) o;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // areEqual accepts nulls, so the first non-null status after construction counts
                // as a change, while an equal status leaves everything as it is.
                if (!Intrinsics.areEqual(currentState.first, owner.currentStatus)) {
                    owner.currentStatus = currentState.first;
                    // Resources are reset before the event is posted, so listeners reacting to
                    // CatalogUpdatedEvent find both resources Idle.
                    owner.resetResources();
                    EventBus.INSTANCE.events.onNext(new CatalogUpdatedEvent());
                    final SponsorshipInfo status = currentState.first;
                    // The hot spot's name is fetched only for a primary sponsor. Otherwise selectedTitle
                    // keeps its previous value.
                    if (status.isPrimarySponsor()) {
                        Intrinsics.checkNotNullExpressionValue(status, "status.first");
                        CompositeDisposable disposables = owner.disposables;
                        Single request = AppComponent2.current().getAnalyticsManager()
                                .getMirovikInfo(owner.resolveService(), status.mirovikId)
                                .observeOn(AndroidSchedulers.mainThread());
                        // This request has no error handler of its own; Functions.ON_ERROR_MISSING
                        // passes its errors to RxJava's global error handler.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                                new CatalogStatusConsumer(owner, 1),
                                Functions.ON_ERROR_MISSING
                        );
                        request.subscribe(observer);
                        // Keeping the observer in the view model's CompositeDisposable lets
                        // disposing that container cancel a request still in flight.
                        disposables.add(observer);
                    }
                    return;
                }
                return;

            case 1:

                final CatalogViewModel owner1 = this.owner;
                final MirovikInfo response = (MirovikInfo) o;

                Intrinsics.checkNotNullParameter(owner1, "this$0");

                // A null response and a null name both end up as "", so selectedTitle is never
                // left null.
                owner1.selectedTitle = response == null ? null : response.name;
                if (owner1.selectedTitle == null)
                    owner1.selectedTitle = "";

                EventBus.INSTANCE.events.onNext(new CatalogUpdatedEvent());
                return;

            default:

                CatalogViewModel owner2 = this.owner;
                Throwable throwable = (Throwable)o;

                Intrinsics.checkNotNullParameter(owner2, "this$0");

                CatalogViewModel catalogViewmodel = owner2;
                Resource<List<FeaturedContent.FeaturedContentPublication>> resource = owner2.publicationsResource;

                // A null message becomes "", so the error state always carries a non-null text.
                String message = throwable.getMessage();

                catalogViewmodel.publicationsResource = Resource.error(
                        resource,
                        message != null
                                ? message
                                : "",
                        false,
                        null,
                        false,
                        12,
                        null);
                return;
        }
    }
}
