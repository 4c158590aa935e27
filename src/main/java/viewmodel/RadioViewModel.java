package viewmodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.article.model.Article2;
import app.common.ServiceRegistry;
import app.events.ArticleOpenRequest;
import app.events.ArticleTransition;
import app.radio.PagePosition;
import app.radio.RadioIssuePresenter;
import app.radio.RadioPreviewItem;
import app.radio.RadioSection;
import app.radio.model.ArticlesLoaded;
import app.radio.model.ProviderArgs;
import app.radio.model.RadioItem;
import events.RadioEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import reading.map.ReadingSession;
import app.player.session.PlayerSession;
import tracks.RadioTrack;

/**
 * The radio screen's state. It follows the radio session through its connection (playback state
 * and track) and the source the session reads from (articles and sections). Each value is bound
 * to the case of RadioObserver with the same number:
 * 0 stateData, 1 speedData, 2 titleData, 3 transitions, 4 coverData, 5 skipData, 6 ttsCheckEvent,
 * 7 msgError, 8 orderData, 9 noRadioEvent, 10 subtitleData, 11 trackData, 12 playingData,
 * 13 pausedData, 14 playPauseData, 15 sectionsData, 16 requestLayoutChangeEvent, 17 durationData,
 * 18 progressData, 19 timeData.
 */
public final class RadioViewModel extends ViewModel {
    public static final String EVENT_ERROR = "SESSION_PLAYER_UNKNOWN_ERROR";
    public static final String EVENT_CHECK_TTS = "SESSION_CHECK_TTS_INSTALLED";
    public static final String EVENT_INSTALL_LANGUAGE = "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED";
    /** The speeds the speed button goes through, in percent. */
    public static final int[] SPEEDS = {100, 150, 200, 50};

    public final PlayerSession sessionConnection;
    public final ServiceRegistry serviceManager;
    /** Times the listening, paused while the radio does not play. */
    public final ReadingSession readingSession;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable sourceDisposables = new CompositeDisposable();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The source's loaded content: the issue's radio, or an empty item for feed articles. */
    public final MutableLiveData<RadioItem> stateData = new MutableLiveData<>();
    public final MutableLiveData<Integer> speedData = new MutableLiveData<>(100);
    /** The section of the article playing, shown when the radio enters it. */
    public final MutableLiveData<RadioSection> titleData = new MutableLiveData<>();
    public final Lazy<MutableLiveData<ArticleTransition>> transitions = LazyKt.lazyOf(new MutableLiveData<ArticleTransition>());
    /** The picture of the article playing, or null for none. */
    public final MutableLiveData<Bitmap> coverData = new MutableLiveData<>();
    /** True when the track has a length, so it can be skipped in and sought. */
    public final MutableLiveData<Boolean> skipData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> ttsCheckEvent = new EventLiveData<>();
    /** The language of the article cannot be spoken until installed. */
    public final Lazy<MutableLiveData<Boolean>> msgError = LazyKt.lazyOf(new EventLiveData<Boolean>());
    /** The issue to order before its radio can be played. */
    public final MutableLiveData<ProviderArgs> orderData = new EventLiveData<>();
    public final MutableLiveData<Boolean> noRadioEvent = new EventLiveData<>();
    /** Where the article playing is, e.g. "3/12". */
    public final MutableLiveData<String> subtitleData = new MutableLiveData<>();
    public final MutableLiveData<RadioTrack> trackData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playingData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pausedData = new MutableLiveData<>();
    /** True while the session buffers: the status shows in place of the play button. */
    public final MutableLiveData<Boolean> playPauseData = new MutableLiveData<>();
    /** The issue's sections for the table of contents, or null without sections. */
    public final MutableLiveData<List<RadioSection>> sectionsData = new MutableLiveData<>();
    /** True once the session is connected: the screen then sends its issue to the session. */
    public final Lazy<MutableLiveData<Boolean>> requestLayoutChangeEvent = LazyKt.lazyOf(new MutableLiveData<Boolean>());
    /** In seconds. */
    public final MutableLiveData<Integer> durationData = new MutableLiveData<>();
    public final MutableLiveData<Integer> progressData = new MutableLiveData<>();
    /** Seconds left. */
    public final MutableLiveData<Integer> timeData = new MutableLiveData<>();
    public final MutableLiveData<String> voiceData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isOffline = new MutableLiveData<>();
    public boolean initialized;

    public PagePosition pagePosition;
    public RadioSection shownSection;
    public PlaybackStateCompat lastState;
    public CustomTarget<Bitmap> coverTarget;
    public long durationMs;

    public final Observer<String> sessionEventObserver = this::onSessionEvent;
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            publishProgress();
            if (lastState != null && lastState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public RadioViewModel(PlayerSession sessionConnection, ServiceRegistry serviceManager, ReadingSession readingSession) {
        this.sessionConnection = sessionConnection;
        this.serviceManager = serviceManager;
        this.readingSession = readingSession;
        sessionConnection.sessionEvent.observeForever(sessionEventObserver);
        sessionConnection.connect();
    }

    public final MediaControllerCompat.TransportControls getTransportControls() {
        return sessionConnection.getTransportControls();
    }

    /** Has the screen send its issue to the session again, as after the issue was ordered. */
    public final void initialize() {
        initialized = true;
        requestLayoutChangeEvent.getValue().setValue(Boolean.TRUE);
    }

    public final void onConnected(Boolean connected) {
        if (connected != null && connected) {
            requestLayoutChangeEvent.getValue().setValue(Boolean.TRUE);
        }
    }

    public final void onPlaybackState(PlaybackStateCompat state) {
        lastState = state;
        if (state == null) {
            return;
        }
        int value = state.getState();
        boolean buffering = value == PlaybackStateCompat.STATE_BUFFERING || value == PlaybackStateCompat.STATE_CONNECTING;
        playPauseData.setValue(buffering);
        if (value == PlaybackStateCompat.STATE_PLAYING) {
            readingSession.resumeTimer();
            playingData.setValue(Boolean.TRUE);
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, 1000L);
        } else if (!buffering) {
            readingSession.pauseTimer();
            pausedData.setValue(Boolean.TRUE);
            handler.removeCallbacks(ticker);
        }
        publishProgress();
    }

    public final void onMetadata(MediaMetadataCompat metadata) {
        durationMs = metadata != null ? metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;
        durationData.setValue((int) (durationMs / 1000));
        skipData.setValue(durationMs > 0);
        publishProgress();
    }

    /** The position, moved on by the time played since the session reported it. */
    public final void publishProgress() {
        if (lastState == null) {
            return;
        }
        long position = lastState.getPosition();
        if (lastState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            Integer speed = speedData.getValue();
            position += (SystemClock.elapsedRealtime() - lastState.getLastPositionUpdateTime()) * (speed != null ? speed : 100) / 100;
        }
        if (durationMs > 0) {
            position = Math.min(position, durationMs);
        }
        progressData.setValue((int) (position / 1000));
        timeData.setValue((int) (Math.max(0, durationMs - position) / 1000));
    }

    public final void onSessionEvent(String event) {
        if (EVENT_CHECK_TTS.equals(event)) {
            ttsCheckEvent.setValue(Boolean.TRUE);
        } else if (EVENT_INSTALL_LANGUAGE.equals(event)) {
            msgError.getValue().setValue(Boolean.TRUE);
        } else if (EVENT_ERROR.equals(event)) {
            noRadioEvent.setValue(Boolean.TRUE);
        }
    }

    public final void onRadioEvent(RadioEvent event) {
        if (event instanceof ArticleOpenRequest) {
            attachSource(((ArticleOpenRequest) event).source);
        }
    }

    /** Follows the source the session reads from: its content and each article it moves to. */
    public final void attachSource(PagePosition source) {
        sourceDisposables.clear();
        pagePosition = source;
        shownSection = null;
        trackData.setValue(source.getTrack());
        sourceDisposables.add(source.stateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onSourceItem, this::onSourceError));
        sourceDisposables.add(source.transitions.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTransition, this::onSourceError));
    }

    public final void onSourceItem(RadioItem item) {
        if (item instanceof RadioPreviewItem || item instanceof ArticlesLoaded) {
            isLoading.setValue(Boolean.FALSE);
            stateData.setValue(item);
            PagePosition source = pagePosition;
            List sections = source != null ? source.getSections() : null;
            sectionsData.setValue(sections != null && !sections.isEmpty() ? (List<RadioSection>) sections : null);
        }
    }

    /** An issue that cannot be read aloud is offered for order when not in the library, else the radio closes. */
    public final void onSourceError(Throwable error) {
        isLoading.setValue(Boolean.FALSE);
        PagePosition source = pagePosition;
        if (source instanceof RadioIssuePresenter && ((RadioIssuePresenter) source).myLibraryItem == null
                && ((RadioIssuePresenter) source).service != null) {
            RadioIssuePresenter issue = (RadioIssuePresenter) source;
            orderData.setValue(new ProviderArgs(issue.cid, issue.service));
        } else {
            noRadioEvent.setValue(Boolean.TRUE);
        }
    }

    public final void onTransition(ArticleTransition transition) {
        transitions.getValue().setValue(transition);
        loadCover(transition.article);
        PagePosition source = pagePosition;
        if (source == null) {
            return;
        }
        List sections = source.getSections();
        int sectionIndex = source.getSectionIndex();
        List articles = source.getArticles(sectionIndex);
        if (articles != null && !articles.isEmpty()) {
            subtitleData.setValue((source.getArticleIndex() + 1) + "/" + articles.size());
        }
        if (sections != null && sectionIndex >= 0 && sectionIndex < sections.size()) {
            RadioSection section = (RadioSection) sections.get(sectionIndex);
            if (section != shownSection) {
                shownSection = section;
                titleData.setValue(section);
            }
        }
    }

    /** The picture of a feed article, loaded for the preview; none for an issue's article. */
    public final void loadCover(app.radio.model.Article article) {
        coverData.setValue(null);
        if (coverTarget != null) {
            Glide.with(sessionConnection.context).clear(coverTarget);
            coverTarget = null;
        }
        Article2 image = article != null && article.originalArticle != null ? article.originalArticle.findLargestImage() : null;
        String url = image != null ? image.getUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        coverTarget = Glide.with(sessionConnection.context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                coverData.setValue(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                coverData.setValue(null);
            }
        });
    }

    public final void togglePlay() {
        MediaControllerCompat.TransportControls controls = getTransportControls();
        if (controls == null) {
            return;
        }
        if (lastState != null && lastState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            controls.pause();
        } else {
            controls.play();
        }
    }

    /** Goes to the next speed; the session takes it in percent. */
    public final void nextSpeed() {
        Integer speed = speedData.getValue();
        int index = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (speed != null && SPEEDS[i] == speed) {
                index = (i + 1) % SPEEDS.length;
            }
        }
        speedData.setValue(SPEEDS[index]);
        MediaControllerCompat.TransportControls controls = getTransportControls();
        if (controls != null) {
            controls.setPlaybackSpeed(SPEEDS[index]);
        }
    }

    /** Stops the session before the text-to-speech data is installed: the engine starts anew after. */
    public final void prepareTtsInstall() {
        MediaControllerCompat.TransportControls controls = getTransportControls();
        if (controls != null) {
            controls.stop();
        }
    }

    @Override
    protected void onCleared() {
        handler.removeCallbacks(ticker);
        if (coverTarget != null) {
            Glide.with(sessionConnection.context).clear(coverTarget);
        }
        sessionConnection.sessionEvent.removeObserver(sessionEventObserver);
        sourceDisposables.dispose();
        disposables.dispose();
        sessionConnection.disconnect();
        readingSession.flush();
    }

    /**
     * A value that is an event: each value set reaches one observer once, so a view made again
     * (or another screen) does not act on it a second time.
     */
    public static final class EventLiveData<T> extends MutableLiveData<T> {
        public final AtomicBoolean pending = new AtomicBoolean(false);

        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            super.observe(owner, value -> {
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            });
        }

        @Override
        public void setValue(T value) {
            pending.set(true);
            super.setValue(value);
        }
    }
}
