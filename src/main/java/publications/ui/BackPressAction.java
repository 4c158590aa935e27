package publications.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Back action of the search screen's back arrow. It returns Unit because it is used as a
 * Function0.
 */
public final class BackPressAction extends Lambda implements Function0 {
    public final SearchFragment fragment;

    public BackPressAction(SearchFragment searchFragment) {
        super(0);
        this.fragment = searchFragment;
    }

    @Override
    public Object invoke() {
        this.fragment.getRouter().popCurrentController();
        return Unit.INSTANCE;
    }
}
