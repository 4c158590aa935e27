package app.catalog3;

/**
 * The custom catalog that the night edition keeps on the device, read with the publication list
 * type of its type holder.
 */
public class CatalogSource {
    public final CatalogTypeHolder typeHolder;

    public CatalogSource(CatalogTypeHolder typeHolder) {
        nn.h_2.e(typeHolder, "typeHolder");
        this.typeHolder = typeHolder;
    }
}
