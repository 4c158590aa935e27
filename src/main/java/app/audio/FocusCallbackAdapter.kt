package app.audio

import android.media.AudioManager

/**
 * Hands the system's audio focus changes to the player's [AudioFocusManager.FocusChangeListener].
 */
class FocusCallbackAdapter(val listener: AudioFocusManager.FocusChangeListener) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        listener.onAudioFocusChange(focusChange)
    }
}
