/*
 * Seek bar listener that turns a user drag into at most one step of the stored text scale per
 * callback. It compares the dragged position, taken as an offset from the bar's middle, with the
 * scale read from FontSettingsPopup.textScaleSettings. It then writes one step through
 * SharedPreferencesUtils.putInt2, using the same -3 to 3 limits and key as
 * FontScaleButtonListener, publishes ScaleChanged, and snaps the bar back to the stored scale.
 */
package app.seltanix.ui;

import android.widget.SeekBar;

import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.rx.EventBus;
import app.textscale.TextScaleEvents;
import app.ui.SharedPreferencesUtils;

public final class FontScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    /**
     * Source of the current scale for the comparison below. FontSettingsPopup fills it from
     * AppComponent2's books provider.
     */
    public final FontSettingsPopup fontSettings;

    public FontScaleSeekListener(final SeekBar seekBar, final FontSettingsPopup fontSettings) {
        this.seekBar = seekBar;
        this.fontSettings = fontSettings;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        nn.h_2.e(seekBar, "seekBar");
        // Only user changes are handled. The setProgress call below reports fromUser as false, so
        // it does not re-enter this branch.
        if (b) {
            // moves the stored scale one step towards the dragged position
            final int offset = n - (this.seekBar.getMax() + 1) / 2;
            // Example with max 6: dragging to 6 gives offset 6 - 3 = 3. With a stored scale of 0,
            // the else branch raises it to 1 and the bar is set to 4, not 6.
            if (offset < this.fontSettings.textScaleSettings.getTextViewScale()) {
                final AppPreferences booksProvider = AppComponent2.current().getBooksProvider();
                final int textViewScale = booksProvider.getTextViewScale();
                // Stops at -3, matching the lower button's limit.
                if (textViewScale > -3) {
                    SharedPreferencesUtils.putInt2(booksProvider.prefs, "text_view_scale_native", textViewScale - 1);
                    final EventBus instance = EventBus.instance;
                    final TextScaleEvents.ScaleChanged event = new TextScaleEvents.ScaleChanged();
                    instance.subject.onNext(event);
                }
            }
            else if (offset > this.fontSettings.textScaleSettings.getTextViewScale()) {
                final AppPreferences booksProvider2 = AppComponent2.current().getBooksProvider();
                final int textViewScale2 = booksProvider2.getTextViewScale();
                // Stops at 3, matching the upper button's limit.
                if (textViewScale2 < 3) {
                    SharedPreferencesUtils.putInt2(booksProvider2.prefs, "text_view_scale_native", textViewScale2 + 1);
                    final EventBus instance2 = EventBus.instance;
                    final TextScaleEvents.ScaleChanged event2 = new TextScaleEvents.ScaleChanged();
                    instance2.subject.onNext(event2);
                }
            }
            final SeekBar seekBar3 = this.seekBar;
            // The bar always ends on the stored scale, which may differ from where the user
            // dragged it.
            seekBar3.setProgress(this.fontSettings.textScaleSettings.getTextViewScale() + (seekBar3.getMax() + 1) / 2);
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        nn.h_2.e(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        nn.h_2.e(seekBar, "seekBar");
    }
}
