package app.search;

/**
 * Rebuilds the presenter's hub items whenever a books result arrives; the result itself is ignored.
 */
public final class RebuildHubOnBooks extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel $presenter;

    public RebuildHubOnBooks(PublicationsHubViewModel presenter) {
        super(1);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke(Object it) {
        this.$presenter.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }
}
