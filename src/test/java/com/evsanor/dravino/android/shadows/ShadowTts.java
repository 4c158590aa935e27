package com.evsanor.dravino.android.shadows;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The host's text-to-speech engine. Robolectric's TextToSpeech records what it is asked to speak,
 * but never tells its listener that the engine is ready (a device's engine does once it is bound)
 * and reports each utterance done at once. Here the engine is ready after its start, and speaks
 * its queue in turn at 60 ms a character of the main looper's clock, as a device takes time to
 * speak; stop and shutdown drop the queue. Registered for every Robolectric run in
 * robolectric.properties; TestApp gives the engine its voices.
 */
@Implements(TextToSpeech.class)
public class ShadowTts extends ShadowTextToSpeech {
    static final long MS_PER_CHAR = 60;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** When the last utterance queued ends, in uptime milliseconds. */
    long queueEnd;

    @Implementation
    @Override
    protected int initTts() {
        handler.post(() -> {
            if (!isShutdown() && getOnInitListener() != null) {
                getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        });
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        // recorded without Robolectric's own at-once progress
        int result = super.speak(text, queueMode, params, null);
        long now = SystemClock.uptimeMillis();
        if (queueMode == TextToSpeech.QUEUE_FLUSH) {
            handler.removeCallbacksAndMessages(this);
            queueEnd = now;
        }
        long start = Math.max(queueEnd, now);
        queueEnd = start + text.length() * MS_PER_CHAR;
        UtteranceProgressListener listener = getUtteranceProgressListener();
        if (result == TextToSpeech.SUCCESS && utteranceId != null && listener != null) {
            handler.postAtTime(() -> listener.onStart(utteranceId), this, start);
            handler.postAtTime(() -> listener.onDone(utteranceId), this, queueEnd);
        }
        return result;
    }

    @Implementation
    @Override
    protected int stop() {
        handler.removeCallbacksAndMessages(this);
        queueEnd = 0;
        return super.stop();
    }

    @Implementation
    @Override
    protected void shutdown() {
        handler.removeCallbacksAndMessages(this);
        super.shutdown();
    }
}
