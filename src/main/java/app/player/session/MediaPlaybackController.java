/*
 * Runs audio playback for a media session. Transport controls, audio focus changes, call state
 * changes and the noisy-audio broadcast all lead to startPlayback, stopPlayback or an engine
 * pause. Each of these ends by publishing a playback state, and that step also posts the
 * notification or calls onStop. A "COMMAND_INIT_RADIO_PROVIDER" session command builds
 * playbackSource from its extras, picks an engine and loads it; until then playerEngine is null
 * and most engine work is skipped. Engines report back through Handler messages to
 * PlayerMessageHandler, which keeps durationMs and the session metadata current, and
 * PlaybackEventConsumer swaps currentTrack when the source moves to another article.
 */
package app.player.session;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.bookdetails.DispatchCallback;

import app.audio.AudioFocusManager;

import services.ServiceConfig;

import app.di3.AppComponent2;

import app.events.ArticleOpenRequest;

import app.feed.ItemLoader;

import app.onboarding2.CompletionCallback;

import app.player.engine.DurationListener;
import app.player.engine.MediaPlayerEngine;
import app.player.engine.PlayerEngine;
import app.player.engine.TtsPlayerEngine;

import app.radio.PagePosition;
import app.radio.RadioArticlePresenter;
import app.radio.RadioIssuePresenter;
import app.radio.RadioSingleArticlePresenter;

import app.radio.model.Article;
import app.radio.model.IssueLocator;

import radio.RadioRepository;

import app.receivers.CallbackReceiver;

import app.registry.UrlCallable;

import app.rx.EventBus;

import app.rx.RetryFunction;

import app.navigation.Navigator2;

import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.single.SingleFromCallable;
import androidx.core.content.ContextCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

/**
 * Controller for media playback sessions.
 * <p>
 * Coordinates audio focus, playback engines, MediaSession callbacks, and notification updates.
 * </p>
 */
public final class MediaPlaybackController implements AudioFocusManager.FocusChangeListener
{
   /** Context used for session setup and broadcast registration. */
   public final Context context;
   /** MediaSession instance managed by this controller. */
   public final MediaSessionCompat mediaSession;
   /** Repository passed to issue presenters. */
   public final RadioRepository trackLoader;
   /** Callback invoked from the media session callback. */
   public final Function0<Unit> onSkipNext;
   /** Factory for notifications that represent the current playback state. */
   public final Function0<Notification> createNotification;
   /** Callback used to display or update the foreground notification. */
   public final Function1<Notification, Unit> notifier;
   /** Callback invoked when the engine is not playing after a state update. */
   public final Function0<Unit> onStop;

   /** Current source model for playback (issue or article). */
   public PagePosition playbackSource;
   /** Active player engine handling buffering and playback. */
   public PlayerEngine playerEngine;

   /** Cached duration of the current track in milliseconds. */
   public long durationMs;
   /** Current track being played, if any. */
   public Article currentTrack;

   /** Audio focus manager wrapper. */
   public AudioFocusManager audioFocus;
   /** Flag used to resume playback after a call ends. */
   public boolean wasPlayingBeforeCall;

   /** Registered receiver for audio-becoming-noisy events. */
   public BroadcastReceiver noisyReceiver;

   /**
    * Creates a controller and initializes the media session and audio focus handling.
    *
    * @param context context
    * @param mediaSession media session to control
    * @param trackLoader repository passed to issue presenters
    * @param onSkipNext callback invoked from the media session callback
    * @param createNotification factory for playback notifications
    * @param notifier callback used to post notifications
    * @param onStop callback invoked when the engine is not playing
    */
   public MediaPlaybackController(Context context,
                                  MediaSessionCompat mediaSession,
                                  RadioRepository trackLoader,
                                  Function0<Unit> onSkipNext,
                                  Function0<? extends Notification> createNotification,
                                  Function1<? super Notification, Unit> notifier,
                                  Function0<Unit> onStop)
   {
      this.context = context;
      this.mediaSession = mediaSession;
      this.trackLoader = trackLoader;
      this.onSkipNext = onSkipNext;
      // Unchecked casts narrow the wildcard-typed parameters to the field types; a factory for a
      // Notification subtype still returns Notifications.
      this.createNotification = (Function0<Notification>)createNotification;
      this.notifier = (Function1<Notification, Unit>)notifier;
      this.onStop = onStop;

      AudioFocusManager audioFocusManager = new AudioFocusManager(
         context
      );
      // Attaching CallStateListener here lets call events stop playback and later resume it.
      audioFocusManager.callStateListener = (AudioFocusManager.CallStateListener)(new CallStateListener());
      this.audioFocus = audioFocusManager;

      // Every transport control from the session goes to MediaSessionCallback; a null handler
      // leaves the choice of thread to the session.
      this.mediaSession.setCallback(new MediaPlaybackController.MediaSessionCallback(), (Handler)null);
      // The field is null for a newly built controller, so the receiver is registered once per
      // construction.
      if(this.noisyReceiver == null)
      {
         // CallbackReceiver is given a StopPlaybackAction, whose invoke calls stopPlayback.
         BroadcastReceiver r = (BroadcastReceiver)(new CallbackReceiver((Function0)(new StopPlaybackAction(this))));
         this.noisyReceiver = r;
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
         context.registerReceiver(r, intentFilter);
      }
   }

   /**
    * Publishes a playback state; when bit 0 of flags is set, the state is taken from the engine
    * (3 while playing, 2 otherwise).
    */
   public static void refreshPlaybackState(MediaPlaybackController controller, int state, int flags) {
      // For example, (this, 0, 1) ignores the passed 0 and asks the engine, while stopPlayback's
      // (this, 1, 0) passes 1 through unchanged.
      state = (flags & 1) != 0 ? (controller.playerEngine != null && controller.playerEngine.isPlaying() ? 3 : 2) : state;
      controller.publishPlaybackState(state);
   }

   /**
    * Stops playback on audio focus loss and resumes it otherwise.
    *
    * @param focusChange change flag from {@link android.media.AudioManager}
    */
   @Override
   public void onAudioFocusChange(int focusChange)
   {
      // -2 is the transient focus loss and pauses while keeping focus; -1 is the permanent loss
      // and stops; every other value, including -3, starts playback again.
      if(focusChange == -2)
      {
         // Transient loss pauses only the engine and keeps the session active, so a later focus
         // gain can resume through startPlayback.
         PlayerEngine playerEngine = this.playerEngine;
         if(playerEngine != null)
         {
            playerEngine.pause();
         }
         refreshPlaybackState(this, 0, 1);
      }
      else if(focusChange == -1)
      {
         // Permanent loss deactivates the session and then calls stopPlayback, which also abandons
         // focus and releases the engine.
         this.mediaSession.setActive(false);
         this.stopPlayback();
      }
      else
      {
         // Any other change reactivates the session and calls startPlayback, which still refuses
         // to play while a call is in progress.
         this.mediaSession.setActive(true);
         this.startPlayback();
      }

      // The factory runs after every branch, but its result is not posted here; posting happens in
      // publishPlaybackState.
      this.createNotification.invoke();
   }

   /**
    * Loads the active source into the currently selected player engine.
    *
    * @param isLocalization flag passed to the engine's load call
    */
   public final void loadSource(boolean isLocalization)
   {
      PlayerEngine playerEngine = this.playerEngine;
      if(playerEngine != null)
      {
         Context context = this.context;
         PagePosition playbackSource = this.playbackSource;
         // isLocalization is false for the initial load in onCommand and true for the
         // "COMMAND_TTS_FORCE_ENGLISH" command; a null source passes a null URL to the engine.
         playerEngine.load(context, playbackSource != null ? playbackSource.getSourceUrl() : null, isLocalization);
      }
   }

   /**
    * Stops playback and releases resources.
    */
   public final void stopPlayback()
   {
      // Focus is abandoned before the engine is released; the playerEngine field keeps its
      // reference afterwards.
      this.audioFocus.abandonFocus(this.context);
      PlayerEngine playerEngine = this.playerEngine;
      if(playerEngine != null)
      {
         playerEngine.release();
      }

      this.mediaSession.setActive(false);
      // The engine has been released, so the stopped state is published directly.
      refreshPlaybackState(this, 1, 0);
   }

   /**
    * Starts playback unless a phone call is in progress.
    */
   public final void startPlayback() {
      AudioFocusManager audioFocusManager = this.audioFocus;
      // The permission check uses the focus manager's own context, while the focus request further
      // down uses the controller's context.
      Context focusContext = audioFocusManager.context;
      boolean callIdle;
      // Without the phone state permission the call state is not checked
      if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(focusContext, "android.permission.READ_PHONE_STATE") == 0) {
         TelephonyManager telephonyManager = audioFocusManager.telephonyManager;
         // callIdle is true only when a telephony manager exists and reports state 0; a null
         // telephony manager counts as not idle, so playback does not start.
         callIdle = telephonyManager != null && telephonyManager.getCallState() == 0;
      } else {
         callIdle = true;
      }
      if (!callIdle) {
         // Returning early skips the focus request, session activation and state update, so the
         // session keeps the last state it had.
         return;
      }
      // This controller is registered as the focus listener, so later focus changes come back to
      // onAudioFocusChange.
      this.audioFocus.requestFocus(this.context, this);
      this.mediaSession.setActive(true);
      PlayerEngine playerEngine = this.playerEngine;
      if (playerEngine != null) {
         playerEngine.start();
      }
      refreshPlaybackState(this, 0, 1);
   }

   /**
    * Updates the MediaSession metadata for the current track.
    *
    * @param currentTrack track to display
    */
   public final void updateMetadata(Article currentTrack) {
      // currentTrack must be non-null because its fields are read directly; every caller checks
      // for null first.
      MediaSessionCompat mediaSessionCompat = this.mediaSession;
      MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
      builder.putString(
         MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
         currentTrack.id
      );
      builder.putString(
         MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
         currentTrack.url
      );
      builder.putString(
         MediaMetadataCompat.METADATA_KEY_TITLE,
         currentTrack.title
      );
      builder.putString(
         MediaMetadataCompat.METADATA_KEY_ARTIST,
         currentTrack.artist
      );
      builder.putString(
         MediaMetadataCompat.METADATA_KEY_ALBUM,
         currentTrack.album
      );
      // No artwork is ever set; the art key is written as null on every update.
      builder.putBitmap(
         MediaMetadataCompat.METADATA_KEY_ART,
         null
      );
      // durationMs is 0 right after a track change, because PlaybackEventConsumer resets it. It is
      // filled in later by an engine message or the URL lookup, and each of those calls this
      // method again.
      builder.putLong(
         MediaMetadataCompat.METADATA_KEY_DURATION,
         this.durationMs
      );
      MediaMetadataCompat metadata = builder.build();
      mediaSessionCompat.setMetadata(metadata);
   }

   /**
    * Publishes the current playback state to the MediaSession and updates the notification.
    *
    * @param state Media playback state constant
    */
   public final void publishPlaybackState(int state)
   {
      // With no engine, nothing is published, not even the notification or onStop, so calls made
      // before initialization leave the session state unchanged.
      PlayerEngine playerEngine = this.playerEngine;
      if(playerEngine != null)
      {
         ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
         long playBackPosition = playerEngine.getCurrentPosition();
         // The engine reports buffering as a percentage; for example, 40 on a 200000 ms track
         // gives a buffered position of 0.4 × 200000 = 80000 ms.
         float bufferedPosition = playerEngine.getBufferPercent() / 100.0F;

         MediaSessionCompat session = this.mediaSession;
         // The position is stamped with elapsedRealtime at speed 1.0, which lets session clients
         // project the position forward between updates.
         PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
            .setState(state, playBackPosition, 1.0F, SystemClock.elapsedRealtime())
            .setBufferedPosition((long) (bufferedPosition * playerEngine.getDuration()))
            .setActions(1078L)
            .setErrorMessage(0, null)
            .setActiveQueueItemId(-1L)
            .setExtras(null);
         for (PlaybackStateCompat.CustomAction action : customActions) {
            stateBuilder.addCustomAction(action);
         }
         PlaybackStateCompat playbackState = stateBuilder.build();
         session.setPlaybackState(playbackState);
         // This branch follows the engine's actual playing state, not the state argument, so
         // publishing a non-playing state while the engine still plays keeps the notification
         // posted.
         if(playerEngine.isPlaying())
         {
            Notification notification = this.createNotification.invoke();
            // A null notification from the factory is not posted.
            if(notification != null)
            {
               this.notifier.invoke(notification);
            }
         }
         else
         {
            if(state == 2)
            {
               this.createNotification.invoke();
            }

            // onStop runs on every non-playing publish, including pauses and the state published
            // after stopPlayback.
            this.onStop.invoke();
         }
      }
   }

   /**
    * Handles media session control callbacks (play/pause/seek/stop).
    */
   public final class MediaSessionCallback extends MediaSessionCompat.Callback {
      @Override
      public void onPlay() {
         // Play from the session goes through the same call check and focus request as a focus
         // gain.
         MediaPlaybackController.this.startPlayback();
      }

      @Override
      public void onPrepare() {
         // Prepare only marks the source as playing; loading the engine happens in onCommand.
         PagePosition pagePosition = MediaPlaybackController.this.playbackSource;
         if (pagePosition != null) {
            pagePosition.setPlaying(Boolean.TRUE);
         }
      }

      @Override
      public void onPause() {
         PagePosition pagePosition = MediaPlaybackController.this.playbackSource;
         if (pagePosition != null) {
            // The source is paused before the engine, and the state is then read back from the
            // engine.
            pagePosition.pause();
         }
         // The engine stops too, so the session reports paused.
         PlayerEngine playerEngine = MediaPlaybackController.this.playerEngine;
         if (playerEngine != null) {
            playerEngine.pause();
         }
         refreshPlaybackState(MediaPlaybackController.this, 0, 1);
      }

      @Override
      public void onStop() {
         MediaPlaybackController.this.stopPlayback();
      }

      @Override
      public void onSkipToNext() {
         // Skipping is left to the constructor's callback; no state is published here.
         MediaPlaybackController.this.onSkipNext.invoke();
      }

      @Override
      public void onFastForward() {
         MediaPlaybackController mediaPlaybackController = MediaPlaybackController.this;
         PlayerEngine playerEngine = mediaPlaybackController.playerEngine;
         if (playerEngine != null) {
            // For example, at 290000 ms on a 300000 ms track, the target 305000 is clamped to
            // 300000 for a MediaPlayerEngine; other engines receive 305000 as is.
            long currentPosition = playerEngine.getCurrentPosition() + 15000;
            playerEngine.seekTo(
               currentPosition > playerEngine.getDuration() && playerEngine instanceof MediaPlayerEngine ? ((MediaPlayerEngine) playerEngine).getDuration() : currentPosition
            );
            refreshPlaybackState(mediaPlaybackController, 0, 1);
         }
      }

      @Override
      public void onRewind() {
         MediaPlaybackController mediaPlaybackController = MediaPlaybackController.this;
         PlayerEngine playerEngine = mediaPlaybackController.playerEngine;
         if (playerEngine != null) {
            // For example, at 10000 ms the target −5000 becomes 0 for a MediaPlayerEngine; other
            // engines receive the negative value unchanged.
            long currentPosition = playerEngine.getCurrentPosition() - 15000;
            playerEngine.seekTo(
               currentPosition >= 0 || !(playerEngine instanceof MediaPlayerEngine) ? currentPosition : 0L
            );
            refreshPlaybackState(mediaPlaybackController, 0, 1);
         }
      }

      @Override
      public void onSeekTo(long pos) {
         PlayerEngine playerEngine = MediaPlaybackController.this.playerEngine;
         if (playerEngine != null) {
            // The position goes to the engine without clamping, and the state is refreshed even
            // when there is no engine.
            playerEngine.seekTo(pos);
         }
         refreshPlaybackState(MediaPlaybackController.this, 0, 1);
      }

      @Override
      @SuppressLint({"RestrictedApi"})
      public void onSetPlaybackSpeed(float speed) {
         PlayerEngine playerEngine = MediaPlaybackController.this.playerEngine;
         if (playerEngine != null) {
            playerEngine.setRate((int) speed);
         }
         refreshPlaybackState(MediaPlaybackController.this, 0, 1);
      }

      /**
       * Handles custom session commands.
       */
      @Override
      public void onCommand(String command, Bundle extras, ResultReceiver cb) {
         if(Intrinsics.areEqual(command, "COMMAND_INIT_RADIO_PROVIDER")) {
            // Initialization runs only while no source exists, so a repeated init command neither
            // replaces the source nor creates a second engine.
            if(MediaPlaybackController.this.playbackSource == null) {
               String key = null;
               final String cid = extras == null?null:extras.getString("issue_cid");
               String id = extras == null?null:extras.getString("issue_article_id");
               // Article mode is chosen only when extras exist but lack "issue_cid"; null extras
               // fall to issue mode with a null cid, id and service name.
               boolean key1 = extras != null && !extras.containsKey("issue_cid");
               if(key1) {
                  Navigator2 settings = AppComponent2.current().getUserSettings();
                  int key2 = extras.getInt("shared_object_key");
                  // The shared object is removed from the map as it is read, so each key can be
                  // used once; an object of any other type leaves playbackSource null.
                  Object sharedObject = settings.sharedObjects.remove(Integer.valueOf(key2));
                  if(sharedObject instanceof ItemLoader) {
                     ServiceConfig config = (ServiceConfig)ServiceConfig.getInstance().getConfig();
                     if(config != null) {
                        // The region stays null when no config is available.
                        key = config.region;
                     }

                     MediaPlaybackController.this.playbackSource = (PagePosition)(new RadioArticlePresenter(id, (ItemLoader)sharedObject, key));
                  } else if(sharedObject instanceof app.article.model.Article) {
                     MediaPlaybackController.this.playbackSource = (PagePosition)(new RadioSingleArticlePresenter((app.article.model.Article)sharedObject));
                  }
               } else {
                  // The page defaults to 0 when "issue_page" is absent or the extras are null.
                  IssueLocator issueLocator = new IssueLocator(id, extras == null?0:extras.getInt("issue_page", 0));
                  Date date;
                  try {
                     // A missing or unparsable "issue_date" falls back to the current date,
                     // because parsing null also throws and is caught.
                     date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(extras == null?null:extras.getString("issue_date"));
                  } catch (Exception e) {
                     date = new Date();
                  }

                  String serviceName = extras != null?extras.getString("issue_service_name"):null;
                  Service service = AppComponent2.current().getDbManager().findService(serviceName);
                  MediaPlaybackController.this.playbackSource = (PagePosition)(new RadioIssuePresenter(AppComponent2.current().getMyLibrary().findItem(cid, date), service, MediaPlaybackController.this.trackLoader, cid, date, issueLocator));
               }

               MediaPlaybackController mediaPlaybackController = MediaPlaybackController.this;
               PagePosition pagePosition = mediaPlaybackController.playbackSource;
               // A TTS source gets a TtsPlayerEngine; any other source, including a null one, gets
               // a MediaPlayerEngine. Each engine receives a new Handler that wraps
               // PlayerMessageHandler and is bound to the calling thread's looper.
               mediaPlaybackController.playerEngine = (pagePosition == null || !pagePosition.isTtsSource()) ? (PlayerEngine) new MediaPlayerEngine(new Handler(new PlayerMessageHandler())) : (PlayerEngine) new TtsPlayerEngine(new Handler(new PlayerMessageHandler()));
               PagePosition pagePosition2 = MediaPlaybackController.this.playbackSource;
               if (pagePosition2 != null) {
                  PlaybackEventConsumer playbackEventConsumer = new PlaybackEventConsumer(MediaPlaybackController.this, 0);
                  // The kind 0 consumer takes article transitions from the source; it is attached
                  // before loading begins.
                  pagePosition2.setContentChangeListener(playbackEventConsumer);
               }
               MediaPlaybackController.this.loadSource(false);
               PagePosition pagePosition3 = MediaPlaybackController.this.playbackSource;
               if (pagePosition3 != null) {
                  EventBus eventBus = EventBus.instance;
                  ArticleOpenRequest articleOpenRequest = new ArticleOpenRequest(pagePosition3);
                  // The new source is announced to EventBus subscribers through an
                  // ArticleOpenRequest.
                  eventBus.subject.onNext(articleOpenRequest);
               }
               MediaPlaybackController mediaPlaybackController3 = MediaPlaybackController.this;
               PagePosition pagePosition4 = mediaPlaybackController3.playbackSource;
               if (pagePosition4 != null) {
                  PlaybackEventConsumer playbackEventConsumer = new PlaybackEventConsumer(mediaPlaybackController3, 1);
                  DispatchCallback dispatchCallback = DispatchCallback.LATEST_FEATURE_FLAG;
                  // Each item the source's single emits on the main thread is passed to the kind 1
                  // consumer, which advances the source; errors go to
                  // DispatchCallback.LATEST_FEATURE_FLAG.
                  pagePosition4.single.observeOn(AndroidSchedulers.mainThread()).subscribe(playbackEventConsumer, dispatchCallback, Functions.EMPTY_ACTION, Functions.emptyConsumer());
               }
            }
         } else {
            if(Intrinsics.areEqual(command, "COMMAND_TTS_FORCE_ENGLISH")) {
               // This reloads the current source with isLocalization set; every other command is
               // ignored.
               MediaPlaybackController.this.loadSource(true);
            }
         }
      }
   }

   /**
    * Handles call state changes to pause and resume playback around telephony events.
    */
   public final class CallStateListener implements AudioFocusManager.CallStateListener {
      @Override
      public void onCallActive(boolean inCall) {
         if (inCall) {
            MediaPlaybackController mediaPlaybackController = MediaPlaybackController.this;
            PlayerEngine playerEngine = mediaPlaybackController.playerEngine;
            // On entering a call, the controller records whether the engine was playing and then
            // stops playback completely.
            mediaPlaybackController.wasPlayingBeforeCall = playerEngine != null && playerEngine.isPlaying();
            MediaPlaybackController.this.stopPlayback();
         } else if (MediaPlaybackController.this.wasPlayingBeforeCall && !inCall) {
            PlayerEngine playerEngine = MediaPlaybackController.this.playerEngine;
            if (playerEngine != null && !playerEngine.isPlaying()) {
               MediaPlaybackController.this.startPlayback();
               MediaPlaybackController.this.wasPlayingBeforeCall = false;
            }
         }
      }
   }

   /**
    * Handles messages emitted by the player engines (duration updates, errors, and readiness).
    */
   public final class PlayerMessageHandler implements Handler.Callback {
      public PlayerMessageHandler() {
      }

      @Override
      public boolean handleMessage(Message msg) {
         String str;
         // Codes 104, 101 and 103 each forward a named session event. Code 102 refreshes the
         // source, 106 stores the duration and metadata, and 105 also runs the lookup, focus and
         // state steps. Other codes are ignored, and every path returns true.
         int id = msg.what;
         if (id != 104) {
            if (id != 105) {
               if (id != 106) {
                  switch (id) {
                     case 101:
                        MediaPlaybackController mediaPlaybackController = MediaPlaybackController.this;
                        str = "SESSION_PLAYER_UNKNOWN_ERROR";
                        mediaPlaybackController.mediaSession.sendSessionEvent(str, null);
                        return true;
                     case 103:
                        MediaPlaybackController mediaPlaybackController2 = MediaPlaybackController.this;
                        str = "SESSION_CHECK_TTS_INSTALLED";
                        mediaPlaybackController2.mediaSession.sendSessionEvent(str, null);
                        return true;
                     case 102:
                        PagePosition pagePosition = MediaPlaybackController.this.playbackSource;
                        if (pagePosition == null) {
                           return true;
                        }
                        pagePosition.refresh();
                        return true;
                     default:
                        return true;
                  }
               } else {
                  MediaPlaybackController mediaPlaybackController3 = MediaPlaybackController.this;
                  PlayerEngine playerEngine = mediaPlaybackController3.playerEngine;
                  // durationMs becomes 0 when there is no engine, and metadata is refreshed only
                  // when a track is set.
                  mediaPlaybackController3.durationMs = playerEngine != null ? playerEngine.getDuration() : 0;
                  Article article = mediaPlaybackController3.currentTrack;
                  if (article == null) {
                     return true;
                  }
                  mediaPlaybackController3.updateMetadata(article);
                  return true;
               }
            } else {
               MediaPlaybackController mediaPlaybackController4 = MediaPlaybackController.this;
               PlayerEngine playerEngine2 = mediaPlaybackController4.playerEngine;
               mediaPlaybackController4.durationMs = playerEngine2 != null ? playerEngine2.getDuration() : 0;
               // An unknown duration is resolved from the track URL
               if (mediaPlaybackController4.durationMs < 1000) {
                  // For example, a reported 0 or 500 ms triggers the lookup and 1000 ms does not.
                  // Only a MediaPlayerEngine with a non-empty track URL can start one.
                  PlayerEngine playerEngine3 = mediaPlaybackController4.playerEngine;
                  MediaPlayerEngine mediaPlayerEngine = playerEngine3 instanceof MediaPlayerEngine ? (MediaPlayerEngine) playerEngine3 : null;
                  if (mediaPlayerEngine != null) {
                     PositionUpdateAction positionUpdateAction = new PositionUpdateAction(mediaPlaybackController4);
                     Article article2 = mediaPlayerEngine.track;
                     if (!TextUtils.isEmpty(article2 != null ? article2.url : null)) {
                        io.reactivex.disposables.Disposable disposable = mediaPlayerEngine.disposable;
                        if (disposable != null) {
                           // A lookup still running from an earlier message is disposed, so only
                           // the latest one can report.
                           disposable.dispose();
                        }
                        Article article3 = mediaPlayerEngine.track;
                        String url = article3 != null ? article3.url : null;
                        if (url == null) {
                           url = "";
                        }
                        DurationListener durationListener = new DurationListener(mediaPlayerEngine, positionUpdateAction);
                        UrlCallable urlCallable = new UrlCallable(url, 0);
                        // The URL is read on the io scheduler, with retries as RetryFunction sets
                        // them, and the result is observed on the main thread.
                        // PositionUpdateAction, passed into DurationListener, stores any duration
                        // it receives in durationMs and refreshes the metadata.
                        mediaPlayerEngine.disposable = new SingleFromCallable<>(urlCallable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryFunction(3, 5000)).subscribe((io.reactivex.functions.Consumer) new CompletionCallback(durationListener, 2));
                     }
                  }
               }
               // Focus and the playback state are handled right away, without waiting for the
               // lookup, so the first publish uses the short duration.
               mediaPlaybackController4.audioFocus.requestFocus(mediaPlaybackController4.context, mediaPlaybackController4);
               refreshPlaybackState(mediaPlaybackController4, 0, 1);
               Article m = mediaPlaybackController4.currentTrack;
               if (m == null) {
                  return true;
               }
               mediaPlaybackController4.updateMetadata(m);
               return true;
            }
         } else {
            MediaPlaybackController mediaPlaybackController5 = MediaPlaybackController.this;
            str = "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED";
            mediaPlaybackController5.mediaSession.sendSessionEvent(str, null);
            return true;
         }
      }
   }
}
