/*
 * Rebuilds the owner's hub items whenever a resource arrives; the resource's content is not read,
 * only its arrival matters.
 */
package app.search;

import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RefreshOnResult extends Lambda implements Function1 {
    public final PublicationsHubViewModel owner;

    public RefreshOnResult(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.owner = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.e((Resource) obj, "it");
        this.owner.buildHubItems();
        // Returning Unit satisfies the Kotlin function contract.
        return Unit.INSTANCE;
    }
}
