/*
 * Function1 holding a PublicationsHubViewModel: on each call it casts the argument to Resource and
 * calls buildHubItems without using the state's content, then returns Unit. It does the same as
 * PublicationsRefreshObserver.
 */
package app.search;

import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PublicationsReloadObserver extends Lambda implements Function1 {
    public final PublicationsHubViewModel repository;

    @Override
    public final Object invoke(Object state) {
        Intrinsics.e((Resource)state, "it");
        repository.buildHubItems();
        return Unit.INSTANCE;
    }

    public PublicationsReloadObserver(PublicationsHubViewModel receiver) {
        super(1);
        repository = receiver;
    }
}
