package app.callbacks;

public final class OpenBookDetailsAction extends kotlin.jvm.internal.Lambda implements mn.a_2 {

    public final mn.l_2<BookLicenseController.OpenBookDetails, an.m_2> action;
    public final BookLicenseController.OpenBookDetails details;

    /**
     * Hands the captured details to the action and discards the action's result.
     */
    @Override
    public Object invoke() {
        mn.l_2<BookLicenseController.OpenBookDetails, an.m_2> function1 = this.action;
        BookLicenseController.OpenBookDetails openBookDetails = this.details;
        nn.h_2.d(openBookDetails, "openBookDetails");
        function1.invoke(openBookDetails);
        return an.m_2.a;
    }

    public OpenBookDetailsAction(mn.l_2<? super BookLicenseController.OpenBookDetails, an.m_2> action, BookLicenseController.OpenBookDetails details) {
        super(0);
        // This is an unchecked narrowing cast; the action only ever receives OpenBookDetails here.
        this.action = (mn.l_2<BookLicenseController.OpenBookDetails, an.m_2>) action;
        this.details = details;
    }
}
