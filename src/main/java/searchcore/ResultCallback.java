package searchcore;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.SearchApi;
import com.evsanor.dravino.android.search.SearchAdapter;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Writes one stream's list into the filter's shared SearchResults and returns that same object, so
 * every stream of one search fills one result. section: 0 history, 1 recommendations, 2 sources,
 * 3 hot spots.
 */
public class ResultCallback implements Function<Object, Object> {
    public final BaseSearchAdapter.SearchFilter filter;
    public final int section;

    public ResultCallback(BaseSearchAdapter.SearchFilter filter, int section) {
        this.filter = filter;
        this.section = section;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object list) {
        SearchAdapter.SearchResults results = ((SearchAdapter) filter.getAdapter()).results;
        switch (section) {
            case 0:
                results.data.history = (List<HistoryEntry>) list;
                break;
            case 1:
                results.data.recommendations = (List<SearchApi.Recommendation>) list;
                break;
            case 2:
                results.data.sources = (List<CatalogItem>) list;
                break;
            case 3:
                results.data.hotSpots = (List<HotSpotInfo>) list;
                break;
        }
        return results;
    }
}
