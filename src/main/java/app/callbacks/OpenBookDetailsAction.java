package app.callbacks;

/**
 * A no-argument Kotlin function that, when invoked, passes the captured OpenBookDetails to the
 * captured one-argument action and returns Unit. Arity 0 is given to Lambda to match Function0.
 */
public final class OpenBookDetailsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final kotlin.jvm.functions.Function1<BookLicenseController.OpenBookDetails, kotlin.Unit> action;
    public final BookLicenseController.OpenBookDetails details;

    @Override
    public Object invoke() {
        kotlin.jvm.functions.Function1<BookLicenseController.OpenBookDetails, kotlin.Unit> function1 = this.action;
        BookLicenseController.OpenBookDetails openBookDetails = this.details;
        nn.h_2.d(openBookDetails, "openBookDetails");
        function1.invoke(openBookDetails);
        return kotlin.Unit.INSTANCE;
    }

    public OpenBookDetailsAction(kotlin.jvm.functions.Function1<? super BookLicenseController.OpenBookDetails, kotlin.Unit> action, BookLicenseController.OpenBookDetails details) {
        super(0);
        // The cast lets the field hold an action declared for a supertype of OpenBookDetails;
        // invoke only ever passes an OpenBookDetails to it.
        this.action = (kotlin.jvm.functions.Function1<BookLicenseController.OpenBookDetails, kotlin.Unit>) action;
        this.details = details;
    }
}
