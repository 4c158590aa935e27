/*
 * Completion callback for opening a publication. A null Exception means success and runs the
 * reader's setup; a non-null one does nothing, so this callback does not dismiss the loading
 * dialog in that case. On success it dismisses the loading dialog, applies the reading mode, shows
 * the chrome with a timed auto-hide, sizes and wires the seek bar, and registers the reader's
 * navigator handlers. It then pushes saved highlights into the navigator and finally asks for the
 * current location, so that LocationUpdateCallback can sync the seek bar and labels.
 */
package app.books.reader;

import android.app.Dialog;
import android.widget.SeekBar;

import app.book.BookUtils;

import java.util.Collection;

import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import kotlin.jvm.functions.Function1;

import io.jalbetix.androidsdk.navigator.Navigator;
import io.jalbetix.androidsdk.navigator.NewHighlightInfo;
import io.jalbetix.androidsdk.navigator.ReadingMode;
import io.jalbetix.androidsdk.publication.Publication;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import threading.MainThreadHandler;

public final class PublicationOpenedCallback extends Lambda implements Function1 {

    public final BookReaderViewController reader;

    /**
     * May be null, in which case the reader keeps its current reading mode.
     */
    public final ReadingMode readingMode;

    public final Publication publication;
    public final Navigator navigator;

    public PublicationOpenedCallback(BookReaderViewController bookReaderViewController, ReadingMode readingMode, Publication publication, Navigator navigator) {
        super(1);
        this.reader = bookReaderViewController;
        this.readingMode = readingMode;
        this.publication = publication;
        this.navigator = navigator;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        if (((Exception) obj) == null) {
            BookReaderViewController bookReaderViewController = this.reader;
            Dialog dialog = bookReaderViewController.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ReadingMode readingMode = this.readingMode;
            if (readingMode != null) {
                bookReaderViewController.applyReadingMode(readingMode);
            }
            bookReaderViewController.setChromeVisible(true);
            // Removing the callback first leaves only one pending auto-hide, so the chrome hides
            // 3000 ms after opening unless something cancels it.
            MainThreadHandler.get().removeCallbacks(bookReaderViewController.autoHideRunnable);
            MainThreadHandler.get().postDelayed(bookReaderViewController.autoHideRunnable, 3000);
            bookReaderViewController.publication = this.publication;
            SeekBar maxSeekBar = bookReaderViewController.seekBar;
            if (maxSeekBar != null) {
                // The max is the publication's position count, or 0 without a publication. It is
                // set before the location request at the end, so the first progress value is not
                // clamped to an older range.
                maxSeekBar.setMax(this.publication == null ? 0 : BookUtils.getPositionCount(this.publication));
            }
            SeekBar seekBar = bookReaderViewController.seekBar;
            if (seekBar != null) {
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(bookReaderViewController));
            }
            Navigator navigator = this.navigator;
            navigator.setHighlightingOnReflow(true, "", 1000);
            // These handlers are registered on this.navigator. The link, highlight and location
            // steps below go through the controller's readerNavigator field instead and are
            // skipped when it is null.
            navigator.addLocationChangedHandler(bookReaderViewController.onLocationChanged);
            navigator.addHighlightSelectedHandler(bookReaderViewController.onHighlightSelected);
            navigator.addSelectionChangedHandler(bookReaderViewController.onTextSelected);
            navigator.addOnViewportResizeStartImmediate(bookReaderViewController.onPageTurnStarted);
            navigator.addOnViewportResized(bookReaderViewController.onPageTurnFinished);
            navigator.configureMiroVik(bookReaderViewController.topMiroVik);
            navigator.configureMiroVik(bookReaderViewController.bottomMiroVik);
            navigator.configureMiroVik(bookReaderViewController.centerMiroVik);
            BookReaderViewController linkController = this.reader;
            Navigator linkNavigator = linkController.readerNavigator;
            if (linkNavigator != null) {
                linkNavigator.setExternalLinkCLickListener(new ExternalLinkHandler(linkController));
            }
            Iterable<BookSingleHighlight> items = this.reader.getViewModel().getHighlights(false).highlights;
            // The list is presized to the highlight count when the source is a Collection, and to
            // 10 otherwise.
            ArrayList arrayList = new ArrayList(items instanceof Collection ? ((Collection) items).size() : 10);
            for (BookSingleHighlight bookSingleHighlight : items) {
                // A highlight without a color gets an empty hex string; its id, text and start are
                // passed as they are.
                arrayList.add(new NewHighlightInfo(bookSingleHighlight.id, bookSingleHighlight.color == null ? "" : bookSingleHighlight.color.hex, bookSingleHighlight.text, bookSingleHighlight.start));
            }
            Navigator highlightNavigator = this.reader.readerNavigator;
            if (highlightNavigator != null) {
                highlightNavigator.addHighlights(arrayList);
            }
            BookReaderViewController locationController = this.reader;
            Navigator locationNavigator = locationController.readerNavigator;
            if (locationNavigator != null) {
                locationNavigator.getLocation(new LocationUpdateCallback(locationController));
            }
        }
        return Unit.INSTANCE;
    }
}
