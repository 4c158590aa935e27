/*
 * Click handler for buttons that step the text scale. Kind 0 raises it by one up to 3, and any
 * other kind lowers it by one down to -3. A step writes the new value under
 * text_view_scale_native, then publishes a TextScaleEvents.ScaleChanged on the EventBus subject,
 * the same event type MenuItemHandler.accept consumes. Either way, the seek bar is then set from
 * the stored scale so it stays in line with the buttons.
 */
package app.seltanix.ui;

import android.view.View;
import android.widget.SeekBar;

import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.rx.EventBus;
import app.textscale.TextScaleEvents;

public final class FontScaleButtonListener implements View.OnClickListener {
    public final SeekBar seekBar;
    public final int kind;

    public FontScaleButtonListener(final SeekBar seekBar, final int i) {
        this.kind = i;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final SeekBar seekBar = this.seekBar;
                final AppPreferences booksProvider = AppComponent2.current().getBooksProvider();
                final int textViewScale = booksProvider.getTextViewScale();
                // At 3 nothing is written or published, but the seek bar is still resynced below.
                if (textViewScale < 3) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    booksProvider.prefs.edit().putInt("text_view_scale_native", textViewScale + 1).apply();
                    final EventBus instance = EventBus.instance;
                    final TextScaleEvents.ScaleChanged event = new TextScaleEvents.ScaleChanged();
                    instance.subject.onNext(event);
                }
                // the seek bar's middle stands for scale 0
                final int half = (seekBar.getMax() + 1) / 2;
                // With max 6 the half is (6 + 1) / 2 = 3, so scales -3 to 3 map to progress 0 to
                // 6.
                seekBar.setProgress(AppComponent2.current().getBooksProvider().getTextViewScale() + half);
                break;
            }
            default: {
                final SeekBar seekBar2 = this.seekBar;
                final AppPreferences booksProvider2 = AppComponent2.current().getBooksProvider();
                final int textViewScale2 = booksProvider2.getTextViewScale();
                // At -3 nothing is written or published, but the bar is still set from the stored
                // scale.
                if (textViewScale2 > -3) {
                    booksProvider2.prefs.edit().putInt("text_view_scale_native", textViewScale2 - 1).apply();
                    final EventBus instance2 = EventBus.instance;
                    final TextScaleEvents.ScaleChanged event2 = new TextScaleEvents.ScaleChanged();
                    instance2.subject.onNext(event2);
                }
                final int half2 = (seekBar2.getMax() + 1) / 2;
                seekBar2.setProgress(AppComponent2.current().getBooksProvider().getTextViewScale() + half2);
                break;
            }
        }
    }
}
