package flows;

import app.callbacks.BookLicenseController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runs once the book's "returned" message is closed (at once when there is none): hands the open
 * details on to the caller's callback.
 */
public final class CloseMessageAction implements Function0<Unit> {
    public final Function1 doOnMessageClose;
    public final BookLicenseController.OpenBookDetails details;

    public CloseMessageAction(Function1 doOnMessageClose, BookLicenseController.OpenBookDetails details) {
        this.doOnMessageClose = doOnMessageClose;
        this.details = details;
    }

    @Override
    public Unit invoke() {
        doOnMessageClose.invoke(details);
        return Unit.INSTANCE;
    }
}
