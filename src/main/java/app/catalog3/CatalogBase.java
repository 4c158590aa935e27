/*
 * Base type holding a last-update time, which starts at -1 until set.
 */
package app.catalog3;

public abstract class CatalogBase {

    public long lastUpdateTime = -1L;

}
