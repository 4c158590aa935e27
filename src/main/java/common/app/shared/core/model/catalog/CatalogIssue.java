package common.app.shared.core.model.catalog;

/**
 * Issue-level catalog values a list filter refers to.
 */
public final class CatalogIssue {

    /**
     * How a list lays its issues out: DEFAULT as cover cells.
     */
    public enum Layout {
        DEFAULT
    }

    private CatalogIssue() {
    }
}
