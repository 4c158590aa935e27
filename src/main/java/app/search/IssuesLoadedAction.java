/*
 * Marks the given PublicationDetailsViewModel as refreshing and posts the captured issue list to
 * its issuesLiveData as a Success when invoked, returning Unit as a Kotlin Function0 does.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class IssuesLoadedAction extends Lambda implements Function0 {
    public final List<CatalogItem> $issues;
    public final PublicationDetailsViewModel this$0;

    public IssuesLoadedAction(PublicationDetailsViewModel publicationDetailsViewModel, List<? extends CatalogItem> list) {
        super(0);
        this.this$0 = publicationDetailsViewModel;
        this.$issues = (List<CatalogItem>) list;
    }

    @Override
    public Object invoke() {
        // The flag is set before the post, so an observer reacting to the new issues already sees
        // isRefreshing true.
        this.this$0.isRefreshing.set(true);
        // postValue lets invoke run on any thread.
        this.this$0.issuesLiveData.postValue(new Resource.Success(this.$issues, false, 2));
        return Unit.INSTANCE;
    }
}
