/*
 * Returns the given offset plus the text view scale read from the current app component's books
 * provider.
 */
package app.articledetails;

import app.di3.AppComponent2;

public final class PageOffsets {

	public static int addServiceOffset(int offset) {
	    return AppComponent2.current().getBooksProvider().getTextViewScale() + offset;
    }
}
