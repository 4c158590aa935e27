/*
 * Static helpers that resolve a newspaper issue or a document to a library item and open it in the
 * reader. Newspapers flow from openNewspaper to openIssueByDate or loadThenOpen, then to
 * openOrDownload. When an item is not yet fully loaded and cellular download is allowed,
 * openOrDownload first puts the open behind the activity's wifi check. openNewspaperIssue opens
 * only offline-available items, through OfflineAccessUtils with an OpenNewspaperAction. Documents
 * get a library item keyed by "doc_id_" plus the id, created on demand.
 */
package app.callbacks;

import android.app.Activity;

import app.common.NetworkUtils;
import app.common.OfflineAccessUtils;
import app.di3.AppComponent2;
import app.state.StateStore;
import app.ui.ReaderBaseActivity;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.publications.model.Document;
import app.callbacks3.MultiCallback;
import mylibrary.document.DocumentLibraryItem;

import java.util.Date;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public class MyLibraryUtils
{
	/**
	 * An existing item is returned unless it is missing, removed or broken; in those cases a new
	 * DocumentLibraryItem replaces it under the same key.
	 */
	public static MyLibraryItem getOrCreateDocumentItem(Document document)
	{
		MyLibraryItem myLibraryItem = AppComponent2.current()
				.getMyLibrary().findByKey(new StringBuilder("doc_id_").append(document.getId()).toString());
		if (myLibraryItem == null || myLibraryItem.isRemoved() || myLibraryItem.broken)
		{
			myLibraryItem = new DocumentLibraryItem(document);
			myLibraryItem.publicationType = CatalogItem.PublicationType.Document;
			// The issue id comes from StateStore.insert and is set before the item is added to the
			// library.
			myLibraryItem.issueId = StateStore.insert(myLibraryItem);

			AppComponent2.current().getMyLibrary().add(myLibraryItem);
		}
		return myLibraryItem;
	}

	/**
	 * When the issue is already in the library, force is not used and the issue is opened only if
	 * openOnLoad is set. A found item that is removed or broken still takes that branch, where
	 * openIssueByDate then opens nothing.
	 */
	public static void openNewspaper(final ReaderBaseActivity context, NewspaperInfo newspaperInfo, boolean force, boolean openOnLoad)
	{
		MyLibraryItem localNewspaper = AppComponent2.current()
				.getMyLibrary().findIssue(newspaperInfo.title ,newspaperInfo.date);
		if (localNewspaper != null)
		{
			if (openOnLoad)
			{
				openIssueByDate(context, newspaperInfo.title, newspaperInfo.date);
			}
		}
		else
		{
			IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
			options.openMyLibraryItem = openOnLoad;
			options.forceDownload = force;
			// No follow-up command is passed for this load.
			loadThenOpen(context, options, null);
		}
	}

	public static void openDocument(ReaderBaseActivity activity, Document document)
	{
		MyLibraryItem item = getOrCreateDocumentItem(document);
		// The state is updated before the intent is built from the item.
		item.updateState(false);
		activity.startActivity(AppComponent2.current()
				.getUserSettings().createIssueIntent(item));
	}

	/**
	 * Returns without doing anything when the info is null, when no item is found, or when the
	 * item is not available offline.
	 */
	public static void openNewspaperIssue(final Activity activity, final NewspaperInfo newspaperInfo, Runnable afterReaderRunnable)
	{
		if (newspaperInfo != null)
		{
			MyLibraryItem item = AppComponent2.current().getMyLibrary()
					.findIssue(newspaperInfo.title, newspaperInfo.date);
			if (item != null && item.isAvailableOffline())
			{
				// Opens only when cellular download is not a concern: the item is fully loaded,
				// cellular download is not allowed, or the item has cellular disabled. Otherwise
				// nothing is opened.
				if (item.isFullyLoaded() || !NetworkUtils.isCellularDownloadAllowed() || item.cellularDisabled)
				{
					OfflineAccessUtils.openOfflineOrRun(activity, null, item, new OpenNewspaperAction(item, newspaperInfo, activity, afterReaderRunnable));
				}
			}
		}
	}

	public static void openIssueByDate(final ReaderBaseActivity activity, String serviceName, Date date)
	{
		MyLibraryItem item = AppComponent2.current().getMyLibrary().findIssue(serviceName, date);
		if (item != null && !item.isRemoved() && !item.broken)
		{
			// Only title and date are set here, so the article and page extras that
			// OpenNewspaperAction adds come from the new object's other fields.
			NewspaperInfo newspaperInfo = new NewspaperInfo();
			newspaperInfo.title = serviceName;
			newspaperInfo.date = date;
			openOrDownload(activity, newspaperInfo, item, null);
		}
	}

	public static void loadThenOpen(ReaderBaseActivity activity, IssueOpener.OpenOptions options, Runnable command)
	{
		NewspaperInfo newspaperInfo = options.newspaperInfo;
		MyLibraryItem item = AppComponent2.current().getMyLibrary().findIssue(newspaperInfo.title, newspaperInfo.date);
		// A usable local item is opened or downloaded at once; otherwise the newspaper is loaded
		// by title and handed to MultiCallback on the main thread.
		if (item != null && !item.isRemoved() && !item.broken)
		{
			openOrDownload(activity, newspaperInfo, item, command);
		}
		else
		{
			io.reactivex.Single observable = AppComponent2.current().getNewspaperProvider()
					.loadByTitle(newspaperInfo.title).observeOn(AndroidSchedulers.mainThread());
			MultiCallback callback = new MultiCallback(newspaperInfo, activity, options, command);
			// With this error consumer, a failed load is passed to RxJava's global error handler.
			io.reactivex.functions.Consumer errorConsumer = Functions.ON_ERROR_MISSING;
			// The observer is not kept, so nothing here can cancel the load once it starts.
			observable.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(callback, errorConsumer));
		}
	}

	public static void openOrDownload(final ReaderBaseActivity activity, final NewspaperInfo newspaperInfo, final MyLibraryItem item, final Runnable afterReaderRunnable)
	{
		// A null or finishing activity takes this direct branch, so the else branch only calls
		// runIfWifiAllowed on a live activity.
		if (item.isFullyLoaded() || activity == null || activity.isFinishing() || !NetworkUtils.isCellularDownloadAllowed() || item.cellularDisabled)
		{
			openNewspaperIssue(activity, newspaperInfo, afterReaderRunnable);
		}
		else
		{
			Runnable runIfWifiAllowed = new Runnable()
			{
				@Override
				public void run()
				{
					openNewspaperIssue(activity, newspaperInfo, afterReaderRunnable);
				}
			};
			activity.runIfWifiAllowed(runIfWifiAllowed, item);
		}
	}
}
