/*
 * Live data observer that pushes one kind of search result into a section of a publications
 * adapter, with the kind fixed at construction. A change is acted on only when it is a successful
 * resource. Any other state leaves the adapter untouched.
 */
package app.hub.adapters;

import androidx.lifecycle.Observer;

import app.common.Resource;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultsObserver implements Observer {
    public final PublicationsAdapter adapter;
    /**
     * 0 selects articles, 1 publications, 2 interests, and any other value books.
     */
    public final int kind;

    public SearchResultsObserver(PublicationsAdapter adapter, int i) {
        this.kind = i;
        this.adapter = adapter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                PublicationsAdapter publicationsAdapter = this.adapter;
                Resource resource = (Resource) obj;
                Intrinsics.checkNotNullParameter(publicationsAdapter, "this$0");
                // A null or non-success resource, such as an error, is dropped without touching
                // the section.
                if (resource != null && resource instanceof Resource.Success) {
                    ArticlesSearchResult articlesSearchResult = (ArticlesSearchResult) resource.getData();
                    // Only a result starting at offset 0 replaces the articles section; a later
                    // page, for example one starting at 20, is ignored here.
                    if (articlesSearchResult != null && articlesSearchResult.getStartOffset() == 0) {
                        ArticlesSearchResult articlesSearchResult2 = (ArticlesSearchResult) resource.getData();
                        // The data is read a second time, and a null item list is passed on as
                        // null.
                        publicationsAdapter.updateSection(articlesSearchResult2 != null ? articlesSearchResult2.getItems() : null, PublicationsAdapter.PublicationsSection.Articles);
                    }
                }
                return;
            }
            case 1: {
                PublicationsAdapter publicationsAdapter3 = this.adapter;
                Resource resource2 = (Resource) obj;
                Intrinsics.checkNotNullParameter(publicationsAdapter3, "this$0");
                if (resource2 != null && (resource2 instanceof Resource.Success)) {
                    // The newspapers come from the result's nested data and are cast to a list for
                    // the section update.
                    publicationsAdapter3.updateSection((List) ((PublicationsSearchResult) ((Resource.Success) resource2).data).getNewspapers().getData(), PublicationsAdapter.PublicationsSection.Publications);
                }
                return;
            }
            case 2: {
                PublicationsAdapter publicationsAdapter4 = this.adapter;
                Resource resource3 = (Resource) obj;
                Intrinsics.checkNotNullParameter(publicationsAdapter4, "this$0");
                if (resource3 != null && (resource3 instanceof Resource.Success)) {
                    // For interests, the success data is itself the list given to the section.
                    publicationsAdapter4.updateSection((List) ((Resource.Success) resource3).data, PublicationsAdapter.PublicationsSection.Interests);
                }
                return;
            }
            // Covers every kind other than 0, 1 and 2, so 3, for example, maps to books.
            default: {
                PublicationsAdapter publicationsAdapter5 = this.adapter;
                Resource resource4 = (Resource) obj;
                Intrinsics.checkNotNullParameter(publicationsAdapter5, "this$0");
                if (resource4 != null && (resource4 instanceof Resource.Success)) {
                    publicationsAdapter5.updateSection((List) ((Resource.Success) resource4).data, PublicationsAdapter.PublicationsSection.Books);
                }
                return;
            }
        }
    }
}
