/*
 * Kotlin one-argument callback that receives an external link URL from the reader's navigator and
 * opens it in a custom tab over the reader controller's activity, using the app router.
 */
package app.books.reader;

import app.di3.AppComponent2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExternalLinkHandler extends Lambda implements Function1 {

    public final BookReaderViewController reader;

    public ExternalLinkHandler(BookReaderViewController bookReaderViewController) {
        super(1);
        this.reader = bookReaderViewController;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.e(str, "url");
        // The activity is read when a link is clicked, not when the handler is built.
        AppComponent2.getInstance().getRouter().openCustomTab(this.reader.getActivity(), str);
        return Unit.INSTANCE;
    }
}
