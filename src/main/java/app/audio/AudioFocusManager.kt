/*
 * Handles two separate jobs: audio focus for the music stream and watching the phone's call state.
 * requestFocus wraps the caller's listener, stores it in focusListener and passes it to
 * AudioManager. abandonFocus releases whatever is stored and then clears it. Construction
 * registers a call-state listener right away, and that listener reports active calls to
 * callStateListener whenever one is set.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import logging.Logger2

class AudioFocusManager(@JvmField val context: Context) {
    interface FocusChangeListener {
        fun onAudioFocusChange(focusChange: Int)
    }

    var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Abandons audio focus if it was previously requested.
     */
    fun abandonFocus(context: Context) {
        if (focusListener != null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(focusListener)
        }
        // Cleared even when nothing was held, so a later requestFocus starts from an empty state.
        focusListener = null
    }

    /**
     * Requests audio focus, abandoning any previous request first.
     */
    fun requestFocus(context: Context, listener: FocusChangeListener) {
        // Only one request is kept. The earlier one is released before the stored listener is
        // replaced, because once replaced it could no longer be abandoned.
        if (focusListener != null) {
            abandonFocus(context)
        }
        focusListener = FocusCallbackAdapter(listener)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    interface CallStateListener {
        fun onCallActive(isActive: Boolean)
    }

    @JvmField
    var callStateListener: CallStateListener? = null

    @JvmField
    var telephonyManager: TelephonyManager? = null
    val phoneListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            // RINGING and OFFHOOK report true and IDLE reports false. Nothing happens while
            // callStateListener is null.
            callStateListener?.onCallActive(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING)
        }
    }

    /**
     * This block must stay below phoneListener, since initializers run in declaration order and
     * moving it up would hand listen an uninitialized listener. A failed lookup or registration is
     * only logged, and construction still completes.
     */
    init {
        try {
            val systemService = context.getSystemService(Context.TELEPHONY_SERVICE)
            telephonyManager = systemService as TelephonyManager
            telephonyManager!!.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            Logger2.error("AudioServiceUtils", e)
        }
    }
}
