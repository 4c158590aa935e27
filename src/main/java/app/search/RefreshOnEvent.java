/*
 * Ignores the value passed in, asks the captured presenter to rebuild its hub items, and returns
 * Kotlin's Unit each time.
 */
package app.search;

public final class RefreshOnEvent extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PublicationsHubViewModel $presenter;

    public RefreshOnEvent(PublicationsHubViewModel presenter) {
        super(1);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke(Object it) {
        this.$presenter.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }
}
