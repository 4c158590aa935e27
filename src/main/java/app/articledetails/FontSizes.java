package app.articledetails;

import app.di3.AppComponent2;

public final class FontSizes {

	/**
	 * Adds the reader's font size offset to a text size in sp. For example, 18 with an offset of 2
	 * gives 20.
	 */
	public static int scale(int size) {
	    return AppComponent2.current().getBooksProvider().getTextViewScale() + size;
    }
}
