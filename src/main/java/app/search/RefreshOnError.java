/*
 * One-argument callback that ignores its argument, rebuilds the captured presenter's hub items and
 * returns Kotlin's Unit.
 */
package app.search;

public final class RefreshOnError extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel $presenter;

    public RefreshOnError(PublicationsHubViewModel presenter) {
        super(1);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke(Object it) {
        this.$presenter.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }
}
