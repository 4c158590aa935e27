package app.catalog3;

import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;

import java.util.Collections;
import java.util.List;

/**
 * The custom catalog that the night edition keeps on the device, read with the publication list
 * type of its type holder.
 */
public class CatalogSource {
    public final CatalogTypeHolder typeHolder;
    /** The stored publications once read back; empty until then. */
    public List<CustomCatalogXmlLoader.Publication> publications = Collections.emptyList();

    public CatalogSource(CatalogTypeHolder typeHolder) {
        nn.h_2.e(typeHolder, "typeHolder");
        this.typeHolder = typeHolder;
    }
}
