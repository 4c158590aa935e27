/*
 * Callback taking no argument that asks the captured presenter to rebuild its hub items and
 * returns Kotlin's Unit.
 */
package app.search;

public final class RefreshAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final PublicationsHubViewModel $presenter;

    public RefreshAction(PublicationsHubViewModel presenter) {
        super(0);
        this.$presenter = presenter;
    }

    @Override
    public Object invoke() {
        this.$presenter.buildHubItems();
        return kotlin.Unit.INSTANCE;
    }
}
