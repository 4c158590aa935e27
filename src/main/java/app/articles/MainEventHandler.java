/*
 * Handles a library fragment's events both as an RxJava consumer and as a popup-menu listener.
 * With kind 0, accept receives a view-mode change, saves it to preferences under the fragment's
 * preferences name, and rebinds the downloads view. With any other kind, accept receives a labeled
 * item key and opens either an order screen or an issue by date. The popup-menu callback ignores
 * the kind.
 */
package app.articles;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.mylibrary.DownloadedView;

import app.callback.ActionRunnable;
import app.callbacks.BookItemKey;
import app.callbacks.LabeledItem;
import app.callbacks.MyLibraryItemKey;
import app.callbacks.MyLibraryUtils;
import app.di3.AppComponent2;
import app.localstore.LibraryViewModeEvent;
import app.mylibrary.MyLibraryViewModel;
import app.navigation.Navigator2;
import articleview.ArticleView;
import kotlin.jvm.internal.Intrinsics;
import popup.PopupMenuHost;
import io.reactivex.functions.Consumer;

public final class MainEventHandler implements Consumer, PopupMenuHost.Listener {
	public final int kind;
	public final MyLibraryFragment owner;

	public MainEventHandler(MyLibraryFragment fragment, int kind) {
		this.kind = kind;
		this.owner = fragment;
	}

	@Override
	public boolean onPopupMenu(Toolbar popupMenu) {
		MyLibraryFragment fragment = owner;
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		ArticleView articleView = fragment.articleView;
		// Without an article view the menu is left unhandled and false is returned.
		if (articleView == null) {
			return false;
		}
		Activity activity = fragment.getActivity();
		if (activity != null) {
			// The menu action runs on the UI thread, and true is returned even when the activity
			// is gone and nothing is posted.
			activity.runOnUiThread(new ActionRunnable(articleView, popupMenu));
		}
		return true;
	}

	@Override
	public void accept(Object obj) {
		switch (this.kind) {
			case 0:
				MyLibraryFragment fragment = this.owner;
				LibraryViewModeEvent libraryViewModeEvent = (LibraryViewModeEvent) obj;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				LibraryViewMode libraryViewMode = libraryViewModeEvent.viewMode;
				String preferencesName = fragment.preferencesName;
				// The mode is stored under its enum name, and apply writes the preference
				// asynchronously.
				AppComponent2.current().getBooksProvider().preferences.edit().putString(preferencesName, libraryViewMode.name()).apply();

				MyLibraryViewModel myLibraryViewModel = fragment.viewModel;
				if (myLibraryViewModel != null) {
					// The display mode is read back from the fragment after the save. The menu
					// button and downloads view are rebuilt for the new mode only while the
					// fragment still has a view.
					myLibraryViewModel.displayMode = fragment.getDisplayMode();
					View view = fragment.getView();
					if (view != null) {
						fragment.setupMenuButton(view);
						((DownloadedView) view.findViewById(R.id.downloads_view)).bind(myLibraryViewModel, libraryViewMode, fragment.disposables);
					}
				} else {
					Intrinsics.throwUninitializedPropertyAccessException("viewModel");
					throw null;
				}
				return;
			default:
				BaseController controller = this.owner;
				// The cast expects this kind to receive only LabeledItem values, and any other
				// type throws ClassCastException.
				LabeledItem key = (LabeledItem) obj;
				Intrinsics.checkNotNullParameter(controller, "this$0");
				if (key instanceof BookItemKey) {
					// No loaded item matched: the issue's order screen opens for the cid and issue
					// id the key carries.
					Navigator2 userSettings = AppComponent2.current().getUserSettings();
					Router router = controller.getRouter();
					String id = key.getLabel();
					BookItemKey titleKey = (BookItemKey) key;
					userSettings.pushOrderController(router, id, null, titleKey.bookId, titleKey.sample, -1, null, true, false);
					return;
				} else if (key instanceof MyLibraryItemKey) {
					// A library item key opens the issue that matches the item's issue date, and
					// keys of any other type are ignored.
					MyLibraryUtils.openIssueByDate(controller.getMainActivity(), key.getLabel(), ((MyLibraryItemKey) key).item.getIssueDate());
				}
				return;
		}
	}
}
