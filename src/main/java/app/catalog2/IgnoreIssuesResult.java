/*
 * Callback that accepts a loaded issues resource and discards it, returning Unit.
 * LatestIssuesRepository.loadAllIssuesIfNeeded passes the shared INSTANCE to loadIssues for the
 * full reload, so its outcome is seen only through the issues subject.
 */
package app.catalog2;

import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class IgnoreIssuesResult extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public static final IgnoreIssuesResult INSTANCE = new IgnoreIssuesResult();

    public IgnoreIssuesResult() {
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
