/*
 * Rx consumer that writes the outcome of one search into a PublicationsSearchViewModel's result
 * LiveData. The same class serves as the error callback and the success callback, selected by
 * type. Both branches act only while the LiveData still holds the loading value that search
 * started with. A result arriving after a newer search or a reset has replaced that value is
 * therefore ignored.
 */
package app.catalog2;

import androidx.lifecycle.MutableLiveData;

import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SearchResultConsumer implements Consumer {

    // 0 handles a failed search, any other value a search result
    public final int type;

    public final PublicationsSearchViewModel owner;

    public final Resource.LoadResultEmpty startLoadingValue;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (type) {
            case 0: {
                PublicationsSearchViewModel owner = this.owner;
                Resource.LoadResultEmpty startLoadingValue = this.startLoadingValue;
                Throwable error = (Throwable) obj;
                // Compared with equals, so an error from a superseded search leaves the newer
                // state untouched.
                if (Intrinsics.areEqual(owner.resultLiveData.getValue(), startLoadingValue)) {
                    MutableLiveData liveData = owner.resultLiveData;
                    Object current = liveData.getValue();
                    Intrinsics.checkNotNull(current);
                    // The error resource is derived from the current value rather than built
                    // fresh, so data already shown can be kept alongside the error.
                    liveData.setValue(Resource.error$default((Resource) current, "", true, null, false, 12, null));
                }
                return;
            }
            default: {
                PublicationsSearchViewModel owner = this.owner;
                Resource.LoadResultEmpty startLoadingValue = this.startLoadingValue;
                PublicationsSearchResult result = (PublicationsSearchResult) obj;
                if (Intrinsics.areEqual(owner.resultLiveData.getValue(), startLoadingValue)) {
                    List<CatalogItem> list = (List) result.getNewspapers().getValue();
                    // A full page suggests more results. With pageSize 18, 18 newspapers give
                    // hasMore true, while 17, or a null list, give false.
                    boolean hasMore = list != null && list.size() == owner.pageSize;
                    owner.resultLiveData.setValue(new Resource.Success<>(result, hasMore));
                }
                return;
            }
        }
    }

    public SearchResultConsumer(PublicationsSearchViewModel publicationsSearchViewModel, Resource.LoadResultEmpty loadResultEmpty, int i) {
        this.type = i;
        this.owner = publicationsSearchViewModel;
        this.startLoadingValue = loadResultEmpty;
    }
}
