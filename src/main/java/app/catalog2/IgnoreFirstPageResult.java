/*
 * Callback that accepts a loaded issues resource and discards it, returning Unit.
 * LatestIssuesRepository.observeIssues passes the shared INSTANCE to loadIssues when it starts a
 * first-page load, because that load's result reaches observers through the issues subject
 * instead.
 */
package app.catalog2;

import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class IgnoreFirstPageResult extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public static final IgnoreFirstPageResult INSTANCE = new IgnoreFirstPageResult();

    public IgnoreFirstPageResult() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Resource<List<CatalogItem>> it) {
        // A null argument fails here with Kotlin's standard parameter check instead of being
        // ignored silently.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
