package app.search;

/**
 * The argument is ignored; each call just rebuilds the presenter's hub items.
 */
public final class RefreshOnResult2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel $presenter;

    public RefreshOnResult2(PublicationsHubViewModel presenter) {
        super(1);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke(Object it) {
        this.$presenter.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }
}
