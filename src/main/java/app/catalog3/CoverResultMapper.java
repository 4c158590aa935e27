package app.catalog3;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import io.reactivex.functions.Function;
import services.ServiceConfig;

/**
 * Turns the masthead looked up for a title without one into the URL of its white logo at the given
 * height, as the order screen shows it. The masthead is kept on the title, so the next load takes
 * the title's own masthead.
 */
public final class CoverResultMapper implements Function<CatalogStatus, String> {
    public final CatalogItem item;
    public final int height;

    public CoverResultMapper(CatalogItem item, int height) {
        this.item = item;
        this.height = height;
    }

    @Override
    public String apply(CatalogStatus status) {
        item.status = status;
        // The white logo first, as for a title that has its masthead; else the colour one.
        String imageId = status.whiteImageId != null ? status.whiteImageId : status.colorImageId;
        if (imageId == null) {
            return "";
        }
        return ServiceConfig.instance().getValue().baseUrl + imageId + "?encoding=png&height=" + height;
    }
}
