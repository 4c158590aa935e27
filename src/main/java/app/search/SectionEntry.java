package app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the supplements or regional editions of a publication into hub rows. Regional editions
 * are publications of their own and show their issue date; supplements belong to the issue shown
 * and do not.
 */
public final class SectionEntry implements io.reactivex.functions.Function<Object, List<HubItem.Newspaper>> {
    public final boolean regionalEditions;

    public SectionEntry(boolean regionalEditions) {
        this.regionalEditions = regionalEditions;
    }

    @Override
    public List<HubItem.Newspaper> apply(Object value) {
        List<CatalogItem> items = (List<CatalogItem>) value;
        List<HubItem.Newspaper> rows = new ArrayList<>(items.size());
        for (CatalogItem item : items) {
            rows.add(new HubItem.Newspaper(item, regionalEditions, false, false, false));
        }
        return rows;
    }
}
