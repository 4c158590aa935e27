/*
 * A no-argument Kotlin function that the catalog toolbar calls on back clicks; it asks the
 * controller's router to handle back and returns Unit.
 */
package app.bookdetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnBackClickHandler extends Lambda implements Function0 {
    public final BooksCatalogFragment controller;

    public OnBackClickHandler(BooksCatalogFragment booksCatalogFragment) {
        super(0);
        this.controller = booksCatalogFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        this.controller.getRouter().handleBack();
        return Unit.INSTANCE;
    }
}
