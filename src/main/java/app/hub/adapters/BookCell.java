/*
 * A book thumbnail cell that borrows the license controller and book repository from the grid
 * adapter that creates it. A click opens the book's details screen. It puts the book in a Bundle
 * and hands that Bundle to the user settings' pushRetainedController, along with the router found
 * for the click's context.
 */
package app.hub.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.books.BookRepository;
import app.catalog.cell.RoundedCornerCell;
import app.di3.AppComponent2;
import app.callbacks.BookLicenseController;
import app.navigation.Navigator2;

import com.evsanor.dravino.android.core.catalog.books.model.Book;

public final class BookCell extends RoundedCornerCell {
	public final Book book;
	public final BookLicenseController dataSource;
	public final BookRepository clickHandler;

	public BookCell(PublicationGridBaseAdapter parent, Book book, io.reactivex.disposables.CompositeDisposable subscription, int pageWidth, int pageHeight) {
		// The search query is empty, all three boolean flags are false, and the filter mode is
		// All, whatever the parent adapter's own mode is.
		super(book, subscription, "", pageWidth, pageHeight, false, false, false, NewspaperFilter.Mode.All);

		this.book = book;
		// Both values are read once from the parent. They are null when the parent is a
		// PublicationDetailsAdapter, because that adapter passes null for both to the base
		// constructor.
		dataSource = parent.dataSource;
		clickHandler = parent.clickHandler;
	}

	@Override
	public BookRepository getItemActions() {
		return clickHandler;
	}

	@Override
	public BookLicenseController getDownloadManager() {
		return dataSource;
	}

	@Override
	public void onClick(Context context, View v, boolean touch) {
		Bundle params = new Bundle();
		// The book is stored under the key "BookDetailsViewController.Book", so the screen that
		// reads the Bundle must use the same key.
		params.putSerializable("BookDetailsViewController.Book", book);
		AppComponent2.current().getUserSettings().pushRetainedController(Navigator2.ContextRouters.findRouter(context), params);
	}
}
