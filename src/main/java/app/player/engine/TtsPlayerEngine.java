/*
 * loadArticle splits the article into sentence chunks and records the characters before each, and
 * start queues every chunk from chunkIndex on, each utterance id being its chunk index.
 * ProgressListener posts the spoken index back to the handler, moving chunkIndex and marking the
 * article completed after the last chunk. Preparation needs both an initialised engine and an
 * article, in either order: onInit or loadArticle, whichever comes last, checks the language and
 * sends MSG_PREPARED. Positions, durations and seeks are worked out from character counts and the
 * rate, not from the speech itself.
 */
package app.player.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.radio.ArticleTracker;
import app.radio.model.Article;
import logging.Logger2;

/**
 * Reads the articles aloud with Android's text-to-speech, sentence by sentence. Positions are
 * estimated from the characters read, at about 60 ms a character at normal speed.
 */
public final class TtsPlayerEngine extends PlayerEngine implements TextToSpeech.OnInitListener {
    /**
     * At rate 100, a 1000-character article lasts 60000 ms.
     */
    public static final long MS_PER_CHAR = 60;

    public TextToSpeech tts;
    /**
     * True only after a successful onInit, and false again after release.
     */
    public boolean ready;
    public boolean forceEnglish;
    public Article article;
    public final List<String> chunks = new ArrayList<>();
    /** Characters before each chunk. */
    public final List<Integer> offsets = new ArrayList<>();
    /**
     * Sum of the trimmed chunk lengths, so whitespace cut by trim does not count.
     */
    public int totalChars;
    /**
     * Chunk being spoken or to be spoken next; equals chunks.size() after the last chunk is done.
     */
    public int chunkIndex;
    public boolean speaking;

    public TtsPlayerEngine(Handler handler) {
        super(handler);
    }

    @Override
    public void load(Context context, String url, boolean forceEnglish) {
        this.forceEnglish = forceEnglish;
        // The engine is built on the application context, and its readiness arrives later in
        // onInit.
        if (tts == null) {
            ready = false;
            tts = new TextToSpeech(context.getApplicationContext(), this);
            tts.setOnUtteranceProgressListener(new ProgressListener());
        } else if (ready) {
            applyLanguage();
        }
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            // No engine or no voice data: the screen asks to check the installed data.
            send(MSG_CHECK_TTS);
            return;
        }
        ready = true;
        // Without an article, readiness waits for loadArticle to send MSG_PREPARED.
        if (applyLanguage() && article != null) {
            send(MSG_PREPARED);
            if (autoPlay) {
                start();
            }
        }
    }

    /** Sets the voice of the article's language; false when that language cannot be spoken. */
    public boolean applyLanguage() {
        if (tts == null || !ready) {
            return false;
        }
        // Applied here too, so a rate set before initialisation reaches the engine.
        tts.setSpeechRate(rate / 100f);
        String language = article != null ? article.language : null;
        // forceEnglish wins, then the article's language code, then the device locale; for
        // example, "de" with forceEnglish false gives new Locale("de").
        Locale locale = forceEnglish || TextUtils.isEmpty(language) ? (forceEnglish ? Locale.ENGLISH : Locale.getDefault()) : new Locale(language);
        int result = tts.setLanguage(locale);
        // Either failure has already sent its message, and the false result keeps callers from
        // sending MSG_PREPARED.
        if (result == TextToSpeech.LANG_MISSING_DATA) {
            send(MSG_CHECK_TTS);
            return false;
        }
        if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
            send(MSG_INSTALL_LANGUAGE);
            return false;
        }
        return true;
    }

    @Override
    public void loadArticle(Context context, Article article) {
        // Stops the old article's queued sentences before its chunks are replaced.
        stopSpeaking();
        this.article = article;
        chunks.clear();
        offsets.clear();
        totalChars = 0;
        chunkIndex = 0;
        String text = article != null ? article.getText() : "";
        // A sentence longer than max is cut into pieces: with max 3900, a 9000-character sentence
        // gives 3900, 3900 and 1200 characters before trimming.
        int max = Math.min(TextToSpeech.getMaxSpeechInputLength(), 3900);
        BreakIterator sentences = BreakIterator.getSentenceInstance();
        sentences.setText(text);
        int start = sentences.first();
        // Empty text has no boundary after the first, so no chunks are made and start does
        // nothing.
        for (int end = sentences.next(); end != BreakIterator.DONE; start = end, end = sentences.next()) {
            for (int from = start; from < end; from += max) {
                String chunk = text.substring(from, Math.min(end, from + max)).trim();
                // Blank pieces are skipped, keeping chunks and offsets the same length so one
                // index serves both.
                if (!chunk.isEmpty()) {
                    // Example: chunks "Hello." and "Bye." give offsets 0 and 6 and totalChars 10.
                    offsets.add(totalChars);
                    chunks.add(chunk);
                    totalChars += chunk.length();
                }
            }
        }
        if (tts == null) {
            // The new engine's onInit finishes the preparation, since article is set by now.
            load(context, null, forceEnglish);
            return;
        }
        if (ready && applyLanguage()) {
            send(MSG_PREPARED);
            if (autoPlay) {
                start();
            }
        }
    }

    @Override
    public void start() {
        // Set even when nothing can be spoken yet, so onInit or loadArticle starts reading later.
        autoPlay = true;
        if (tts == null || !ready || chunks.isEmpty()) {
            return;
        }
        // After the article ended, reading starts again from the beginning.
        if (chunkIndex >= chunks.size()) {
            chunkIndex = 0;
        }
        speaking = true;
        speakFrom(chunkIndex);
    }

    public void speakFrom(int index) {
        tts.stop();
        for (int i = index; i < chunks.size(); i++) {
            // The first chunk flushes the queue and the rest queue behind it; the id is the chunk
            // index that ProgressListener parses back.
            tts.speak(chunks.get(i), i == index ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, new Bundle(), String.valueOf(i));
        }
    }

    public void stopSpeaking() {
        speaking = false;
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void pause() {
        // chunkIndex stays, so resuming repeats the interrupted chunk from its start.
        stopSpeaking();
    }

    @Override
    public void release() {
        autoPlay = false;
        stopSpeaking();
        if (tts != null) {
            // The next load builds a new engine, and ready stays false until its onInit.
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }

    @Override
    public boolean isPlaying() {
        return speaking;
    }

    @Override
    public long getCurrentPosition() {
        // Past the last chunk the position equals the duration.
        int chars = chunkIndex < offsets.size() ? offsets.get(chunkIndex) : totalChars;
        // Multiplying before dividing keeps integer precision: at rate 200, 10 characters give 10
        // * 60 * 100 / 200 = 300 ms.
        return chars * MS_PER_CHAR * 100 / rate;
    }

    @Override
    public long getDuration() {
        return totalChars * MS_PER_CHAR * 100 / rate;
    }

    @Override
    public int getBufferPercent() {
        // Nothing streams, so the whole article counts as buffered.
        return 100;
    }

    @Override
    public void seekTo(long position) {
        // Inverse of getCurrentPosition: at rate 100, 400 ms gives 400 * 100 / 100 / 60 = 6
        // characters.
        long chars = position * rate / 100 / MS_PER_CHAR;
        int index = 0;
        // Finds the last chunk starting at or before chars, so with offsets 0 and 6 the 6
        // characters above select chunk 1; seeks land on chunk starts.
        while (index + 1 < offsets.size() && offsets.get(index + 1) <= chars) {
            index++;
        }
        chunkIndex = Math.max(0, index);
        // While paused only chunkIndex moves, and start resumes there.
        if (speaking && tts != null) {
            speakFrom(chunkIndex);
        }
    }

    @Override
    public void setRate(int rate) {
        if (rate <= 0) {
            return;
        }
        this.rate = rate;
        if (tts != null && ready) {
            tts.setSpeechRate(rate / 100f);
            if (speaking) {
                // Queues the chunks again so the new rate takes effect at the current chunk.
                speakFrom(chunkIndex);
            }
        }
        // Sent even without an engine, since the estimated duration depends only on the rate and
        // the text.
        send(MSG_DURATION);
    }

    /** Follows the chunks read; the last one done completes the article. */
    public final class ProgressListener extends UtteranceProgressListener {
        @Override
        public void onStart(String utteranceId) {
            // Progress callbacks may come on other threads, so state changes are posted to the
            // handler.
            final int index = Integer.parseInt(utteranceId);
            handler.post(() -> chunkIndex = index);
        }

        @Override
        public void onDone(String utteranceId) {
            final int index = Integer.parseInt(utteranceId);
            final Article done = article;
            handler.post(() -> {
                // A done for a replaced article or after a pause is dropped.
                if (done != article || !speaking) {
                    return;
                }
                chunkIndex = index + 1;
                // After the last chunk, speaking ends and the article is marked completed; no
                // message is sent.
                if (chunkIndex >= chunks.size()) {
                    speaking = false;
                    ArticleTracker.INSTANCE.markCompleted(done);
                }
            });
        }

        @Override
        public void onError(String utteranceId) {
            Logger2.error("TtsPlayerEngine", "Cannot speak " + utteranceId);
            handler.post(() -> {
                // chunkIndex is left as it is, so a later start repeats from that chunk.
                speaking = false;
                send(MSG_ERROR);
            });
        }
    }
}
