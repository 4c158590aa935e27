/*
 * Turns user drags on the playback progress bar into seek requests on the radio view model's
 * transport controls; progress set by code, touch start and touch stop are ignored.
 */
package app.radio.ui;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.RadioViewModel;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ProgressSeekListener(RadioListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            RadioViewModel viewModel = controller.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // The bar counts whole seconds, but seekTo takes milliseconds, so progress 90 seeks to
            // 90000 ms.
            int ms = progress * 1000;
            MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
            // When the view model has no transport controls, the drag is dropped without error.
            if (controls != null) controls.seekTo(ms);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final RadioListenController controller;
}
