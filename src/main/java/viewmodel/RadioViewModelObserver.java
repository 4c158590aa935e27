package viewmodel;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

/**
 * Hands the radio session's values to the view model: kind 0 the connection, 1 the playback
 * state, any other kind the track's metadata.
 */
public final class RadioViewModelObserver implements Observer<Object> {
    public final RadioViewModel viewModel;
    public final int kind;

    public RadioViewModelObserver(RadioViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                viewModel.onConnected((Boolean) value);
                return;
            case 1:
                viewModel.onPlaybackState((PlaybackStateCompat) value);
                return;
            default:
                viewModel.onMetadata((MediaMetadataCompat) value);
        }
    }
}
