/*
 * A no-argument Kotlin function object that dismisses the SearchPopup it was built with and
 * returns Unit.
 */
package app.reader.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissFontPopupAction extends Lambda<Unit> implements Function0<Unit> {
    public final SearchPopup popup;

    public DismissFontPopupAction(SearchPopup searchPopup) {
        super(0);
        this.popup = searchPopup;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.popup.dismiss();
        return Unit.INSTANCE;
    }
}
