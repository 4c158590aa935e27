package app.search;

/**
 * The received value is dropped, and every call only rebuilds the hub items.
 */
public final class RefreshOnError extends kotlin.jvm.internal.Lambda implements mn.l_2 {
    public final PublicationsHubViewModel $presenter;

    public RefreshOnError(PublicationsHubViewModel presenter) {
        super(1);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke(Object it) {
        this.$presenter.buildHubItems();
        return an.m_2.a;
    }
}
