/*
 * Back action for the publications list toolbar. Invoking it pops the current controller from the
 * list controller's router and returns Unit, as a Kotlin no-argument function must.
 */
package publications.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackNavigationAction extends Lambda implements Function0 {
    public final PublicationsListController controller;

    public BackNavigationAction(PublicationsListController publicationsListController) {
        super(0);
        this.controller = publicationsListController;
    }

    @Override
    public Object invoke() {
        this.controller.getRouter().popCurrentController();
        return Unit.INSTANCE;
    }
}
