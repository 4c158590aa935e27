/*
 * Receives the results of the details view model's Rx subscriptions and republishes them as
 * LiveData values that the screen observes. The type chosen at construction picks the branch:
 * download events pass straight to downloadProgress, related sections become a Success on
 * relatedSections, and both error branches log the throwable's message and publish an Error.
 */
package app.bookdetails;

import androidx.lifecycle.MutableLiveData;

import app.books.state.BookListState;
import app.common.Resource;
import app.library.ui.DownloadController;
import app.di3.AppComponent2;
import logging.Logger2;

import com.evsanor.dravino.android.china.R;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class BookDetailsViewModelObserver implements Consumer {
	// Selects the handled event: 0 download event, 1 details error, 2 related sections, other values related sections error.
	public final int type;
	public final BookDetailsViewModel viewModel;
	public BookDetailsViewModelObserver(BookDetailsViewModel bookDetailsViewModel,  int i) {
		this.type = i;
		this.viewModel = bookDetailsViewModel;
	}

	@Override 
	public final void accept(Object obj) {
		// Both strings start empty, so a throwable with a null message is logged and published as
		// an empty string, never as null.
		String str = "";
		String str2 = "";
		switch (this.type) {
			case 0:
				BookDetailsViewModel bookDetailsViewModel = this.viewModel;
				DownloadController.DownloadEvent downloadEvent = (DownloadController.DownloadEvent) obj;
				// MutableLiveData.setValue must run on the main thread, so the stream feeding this
				// consumer has to be observed there.
				bookDetailsViewModel.downloadProgress.setValue(downloadEvent);
				return;
			case 1:
				BookDetailsViewModel bookDetailsViewModel2 = this.viewModel;
				Throwable th = (Throwable) obj;
				String message = th.getMessage();
				if (message != null) {
					str = message;
				}
				Logger2.error("BookDetailsViewModel", str);
				MutableLiveData<Resource<BookDetailsViewModel.BookDetails>> mutableLiveData = bookDetailsViewModel2.bookDetailsState;
				String message2 = th.getMessage();
				if (message2 != null) {
					str2 = message2;
				}
				// The details error carries the throwable's own message to the page's status view.
				mutableLiveData.setValue(new Resource.Error(str2, true, null, false, 12));
				return;
			case 2:
				BookDetailsViewModel bookDetailsViewModel3 = this.viewModel;
				List list = (List) obj;
				MutableLiveData<Resource<List<BookListState>>> mutableLiveData2 = bookDetailsViewModel3.relatedSections;
				mutableLiveData2.setValue(new Resource.Success(list, false, 2));
				return;
			default:
				BookDetailsViewModel bookDetailsViewModel4 = this.viewModel;
				Throwable th2 = (Throwable) obj;
				MutableLiveData<Resource<List<BookListState>>> mutableLiveData3 = bookDetailsViewModel4.relatedSections;
				// The related sections error shows a fixed message from the string resources
				// instead, and the raw message goes only to the log.
				String string = AppComponent2.current().appContext.getString(R.string.books_details_get_more_error_message);
				mutableLiveData3.setValue(new Resource.Error(string, true, null, false, 12));
				String message3 = th2.getMessage();
				if (message3 != null) {
					str = message3;
				}
				Logger2.error("BookDetailsViewModel", str);
				return;
		}
	}
}
