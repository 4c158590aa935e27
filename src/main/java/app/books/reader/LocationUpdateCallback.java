/*
 * Receives the navigator's current locators and ignores the second argument. It takes the position
 * of the first locator, moves the seek bar, refreshes the chapter and progress labels, and gives
 * the whole list to the view model.
 */
package app.books.reader;

import android.widget.SeekBar;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import threading.MainThreadHandler;

public final class LocationUpdateCallback extends Lambda implements Function2 {

    public final BookReaderViewController reader;

    public LocationUpdateCallback(BookReaderViewController bookReaderViewController) {
        super(2);
        this.reader = bookReaderViewController;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        // A null or empty list, a first locator without locations, or a location without a
        // position leaves every view and the view model untouched.
        if (list != null && !list.isEmpty()) {
            Location location = ((Locator) CollectionsKt.firstOrNull(list)).getLocations();
            if (location != null) {
                Number progression = location.getPosition();
                if (progression != null) {
                    // intValue truncates a fractional position, so 12.9 becomes 12.
                    Integer valueOf = Integer.valueOf(progression.intValue());
                    BookReaderViewController bookReaderViewController = this.reader;
                    int intValue = valueOf.intValue();
                    SeekBar seekBar = bookReaderViewController.seekBar;
                    if (seekBar != null) {
                        // SeekBar clamps progress to its range, so the max must already be set,
                        // which PublicationOpenedCallback does before it asks for the location.
                        // For example, position 57 on a seek bar with max 320 sets progress 57.
                        seekBar.setProgress(intValue);
                        MainThreadHandler.refreshView(seekBar);
                    }
                    bookReaderViewController.updateChapterText(intValue);
                    bookReaderViewController.updateProgressText(intValue);
                    bookReaderViewController.getViewModel().loadLocators(list);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
