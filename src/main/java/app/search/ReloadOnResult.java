/*
 * On every resource delivered to it, asks the owning hub view model to rebuild its items; the
 * resource itself serves only as the trigger.
 */
package app.search;

import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReloadOnResult extends Lambda implements Function1 {
    public final PublicationsHubViewModel owner;

    public ReloadOnResult(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.owner = publicationsHubViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.e((Resource) obj, "it");
        this.owner.buildHubItems();
        // Unit is the Kotlin way of returning no result.
        return Unit.INSTANCE;
    }
}
