/*
 * Kotlin one-argument function that checks its AdData argument, asks PublicationsHubViewModel to
 * rebuild its hub items, and returns Unit.
 */
package app.search;

import app.callbacks4.AdData;

public final class EventRefreshLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public EventRefreshLambda(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.viewModel = publicationsHubViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        nn.h_2.e((AdData) obj, "it");
        this.viewModel.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }

    public final PublicationsHubViewModel viewModel;
}
