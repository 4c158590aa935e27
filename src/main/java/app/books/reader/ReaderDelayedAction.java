/*
 * Runnable for reader actions, where kind picks the work. Kind 0 hides the chrome, 1 and 2 close
 * the reader, 3 and 7 turn a page backward or forward, 4 toggles the chrome, 5 and 6 show and
 * clear a loading state, and any other value clears the selection and popups. Page turns and the
 * chrome toggle first check for an open highlight popup; if there is one, they only clear the
 * selection and popups.
 */
package app.books.reader;

import android.view.View;
import android.view.ViewGroup;

import app.articles.BaseController;

import io.jalbetix.androidsdk.navigator.Navigator;

import nn.Intrinsics;

import threading.MainThreadHandler;

import kotlin.Unit;

public final class ReaderDelayedAction implements Runnable {
    public final int kind;

    public final BookReaderViewController reader;

    public ReaderDelayedAction(BookReaderViewController bookReaderViewController, int kind) {
        this.kind = kind;
        // Every kind stores the same controller; kind 0 and values above 8 take the default branch
        // here.
        switch (kind) {
            case 1:
                this.reader = bookReaderViewController;
                return;
            case 2:
                this.reader = bookReaderViewController;
                return;
            case 3:
                this.reader = bookReaderViewController;
                return;
            case 4:
                this.reader = bookReaderViewController;
                return;
            case 5:
                this.reader = bookReaderViewController;
                return;
            case 6:
                this.reader = bookReaderViewController;
                return;
            case 7:
                this.reader = bookReaderViewController;
                return;
            case 8:
                this.reader = bookReaderViewController;
                return;
            default:
                this.reader = bookReaderViewController;
                return;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 4 can set this to true.
        boolean show = false;
        switch (this.kind) {
            case 0: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                this$0.setChromeVisible(false);
                return;
            }
            case 1: {
                BaseController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                // Kinds 1 and 2 do the same thing; ReaderStateObserver passes 1 for a failed book
                // load and 2 for a failed reader setup.
                this$0.finish();
                return;
            }
            case 2: {
                BaseController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                this$0.finish();
                return;
            }
            case 3: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                if (this$0.highlightPopup != null) {
                    this$0.clearSelectionAndPopups(true, true);
                    return;
                }
                Navigator navigator = this$0.readerNavigator;
                if (navigator == null) {
                    return;
                }
                // The page-turn result is ignored; with no navigator, the tap turns no page.
                navigator.goBackward(turned -> Unit.INSTANCE);
                return;
            }
            case 4: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                if (this$0.highlightPopup != null) {
                    this$0.clearSelectionAndPopups(true, true);
                    return;
                }
                // Cancelling the pending auto-hide stops it from hiding chrome that the user has
                // just shown.
                MainThreadHandler.get().removeCallbacks(this$0.autoHideRunnable);
                ViewGroup viewGroup = this$0.toolbar;
                // The chrome is shown only when the toolbar is GONE (8); a visible, invisible or
                // missing toolbar leads to hiding it.
                if (viewGroup != null && viewGroup.getVisibility() == 8) {
                    show = true;
                }
                this$0.setChromeVisible(show);
                return;
            }
            case 5: {
                BookReaderViewController bookReaderViewController = this.reader;
                Intrinsics.e(bookReaderViewController, "this$0");
                // Kind 5 pairs with kind 6: 5 shows the progress dialog and removes the reader
                // container from layout, and 6 dismisses the dialog and makes the container
                // VISIBLE (0) again.
                bookReaderViewController.showProgressDialog(null, true);
                View view = bookReaderViewController.bookReaderContainer;
                if (view != null) {
                    view.setVisibility(8);
                    return;
                }
                return;
            }
            case 6: {
                BookReaderViewController bookReaderViewController = this.reader;
                Intrinsics.e(bookReaderViewController, "this$0");
                bookReaderViewController.dismissProgressDialog();
                View view = bookReaderViewController.bookReaderContainer;
                if (view != null) {
                    view.setVisibility(0);
                    return;
                }
                return;
            }
            case 7: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                if (this$0.highlightPopup != null) {
                    this$0.clearSelectionAndPopups(true, true);
                    return;
                }
                Navigator navigator = this$0.readerNavigator;
                if (navigator == null) {
                    return;
                }
                // Mirrors kind 3 in the forward direction.
                navigator.goForward(turned -> Unit.INSTANCE);
                return;
            }
            default: {
                BookReaderViewController this$0 = this.reader;
                Intrinsics.e(this$0, "this$0");
                // Both flags are false here, while the popup-dismissing branches pass true, true.
                this$0.clearSelectionAndPopups(false, false);
                return;
            }
        }
    }
}
