package catalog;

import app.catalog3.CatalogSource;

import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the custom catalog that the night edition stored on the device (DispatchRunnable kind 5
 * reads it back) and keeps it on its source.
 */
public final class CatalogLoadCallback implements Function1<List<CustomCatalogXmlLoader.Publication>, Unit> {
    public final CatalogSource source;

    public CatalogLoadCallback(CatalogSource source) {
        this.source = source;
    }

    @Override
    public Unit invoke(List<CustomCatalogXmlLoader.Publication> publications) {
        source.publications = publications;
        return Unit.INSTANCE;
    }
}
