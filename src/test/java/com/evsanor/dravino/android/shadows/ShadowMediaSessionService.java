/*
 * Connects MediaSession objects to the MediaController objects in the same process, so that
 * commands and state flow between them without a system service. Every session and controller
 * built during a test is recorded in a static list, and the two are paired when they hold the
 * identical token object. A controller's sendCommand and its TransportControls calls locate the
 * matching session through toSession. toSession then invokes a method on the session's callback
 * stub by reflection, putting the caller's package, pid and uid in front of the method's own
 * arguments. In the other direction, the session's playback state, metadata and events are pushed
 * to every paired controller. reset empties both lists between tests.
 */
package com.evsanor.dravino.android.shadows;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's stand-in for Android's media session service, which Robolectric lacks: on a device a
 * MediaController's commands and transport controls reach its session's callback through the
 * service, and the session's playback state, metadata and events reach its controllers. Here the
 * sessions of the process are kept with their tokens; a controller calls its session's callback
 * stub as the service does (the session posts to its callback's handler), and a session's updates
 * go to the callbacks of its controllers. Registered (with Controller and Controls) for every
 * Robolectric run in robolectric.properties.
 */
@Implements(MediaSession.class)
public class ShadowMediaSessionService extends ShadowMediaSession {
    /**
     * Both lists are copy-on-write, so a callback that builds a session or controller while one of
     * these lists is being iterated does not break that loop. Entries are removed only by reset,
     * so a released session can still be found and called until the test ends.
     */
    static final List<MediaSession> SESSIONS = new CopyOnWriteArrayList<>();
    static final List<MediaController> CONTROLLERS = new CopyOnWriteArrayList<>();

    @RealObject
    MediaSession session;

    @Implementation
    protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
        // Runs MediaSession's real constructor first, so the session already has its token and
        // callback stub when it is listed and other code looks it up.
        Shadow.invokeConstructor(MediaSession.class, session, ClassParameter.from(Context.class, context),
                ClassParameter.from(String.class, tag), ClassParameter.from(Bundle.class, sessionInfo));
        SESSIONS.add(session);
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
        // Controllers created after this call receive nothing from it: the state is pushed only to
        // the controllers that exist now.
        for (MediaController controller : controllers(session)) {
            ((ShadowMediaController) Shadow.extract(controller)).executeOnPlaybackStateChanged(state);
        }
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        for (MediaController controller : controllers(session)) {
            ((ShadowMediaController) Shadow.extract(controller)).executeOnMetadataChanged(metadata);
        }
    }

    @Implementation
    protected void sendSessionEvent(String event, Bundle extras) {
        // The event goes through the controller's own message path, using its MSG_EVENT code, so
        // each registered callback receives it on its handler just as a delivered event would.
        int message = ReflectionHelpers.getStaticField(MediaController.class, "MSG_EVENT");
        for (MediaController controller : controllers(session)) {
            ReflectionHelpers.callInstanceMethod(MediaController.class, controller, "postMessage",
                    ClassParameter.from(int.class, message), ClassParameter.from(Object.class, event),
                    ClassParameter.from(Bundle.class, extras));
        }
    }

    @Resetter
    public static void reset() {
        SESSIONS.clear();
        CONTROLLERS.clear();
        // Also clears the state kept by the superclass shadow.
        ShadowMediaSession.reset();
    }

    static List<MediaController> controllers(MediaSession session) {
        // Returns a new list, which is empty when no controller shares the session's token.
        List<MediaController> found = new CopyOnWriteArrayList<>();
        for (MediaController controller : CONTROLLERS) {
            if (same(session, controller)) {
                found.add(controller);
            }
        }
        return found;
    }

    static boolean same(MediaSession session, MediaController controller) {
        // Compares tokens by identity, not equality. A controller built from a copy of the token,
        // for example one that has been through a Parcel, is never matched.
        return session.getSessionToken() == controller.getSessionToken();
    }

    /** Calls the method of the controller's session's callback stub, as the service does, from this app. */
    static void toSession(MediaController controller, String method, ClassParameter<?>... arguments) {
        // Only the first session whose token matches receives the call. If none matches, the call
        // does nothing.
        for (MediaSession session : SESSIONS) {
            if (same(session, controller)) {
                // The stub's methods take the caller's package, pid and uid ahead of their own
                // arguments. For example, seekTo(5000) becomes onSeekTo(package, pid, uid, 5000L).
                ClassParameter<?>[] all = new ClassParameter<?>[arguments.length + 3];
                all[0] = ClassParameter.from(String.class, controller.getPackageName());
                all[1] = ClassParameter.from(int.class, Process.myPid());
                all[2] = ClassParameter.from(int.class, Process.myUid());
                System.arraycopy(arguments, 0, all, 3, arguments.length);
                // The stub method is found by its name and by the exact parameter classes given,
                // so each ClassParameter's type must match the stub's declared signature.
                ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), method, all);
                return;
            }
        }
    }

    /** A controller: known to the sessions, its commands sent to its session. */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            // Robolectric's own controller setup runs first, then the controller is listed so that
            // sessions can find it.
            super.__constructor__(context, token);
            CONTROLLERS.add(controller);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver callback) {
            // The ResultReceiver is passed through unchanged, so the session's reply reaches the
            // caller directly.
            toSession(controller, "onCommand", ClassParameter.from(String.class, command),
                    ClassParameter.from(Bundle.class, args), ClassParameter.from(ResultReceiver.class, callback));
        }
    }

    /** A controller's transport controls, sent to its session. */
    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        MediaController.TransportControls controls;

        MediaController controller() {
            // TransportControls is an inner class of MediaController, and this$0 holds the
            // controller that created it. toSession needs that controller to find the session.
            return ReflectionHelpers.getField(controls, "this$0");
        }

        @Implementation
        protected void play() {
            toSession(controller(), "onPlay");
        }

        @Implementation
        protected void pause() {
            toSession(controller(), "onPause");
        }

        @Implementation
        protected void stop() {
            toSession(controller(), "onStop");
        }

        @Implementation
        protected void skipToNext() {
            toSession(controller(), "onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            toSession(controller(), "onPrevious");
        }

        @Implementation
        protected void fastForward() {
            toSession(controller(), "onFastForward");
        }

        @Implementation
        protected void rewind() {
            toSession(controller(), "onRewind");
        }

        @Implementation
        protected void seekTo(long position) {
            // Uses long.class and float.class below so the stub is matched on its primitive
            // parameter types rather than boxed ones.
            toSession(controller(), "onSeekTo", ClassParameter.from(long.class, position));
        }

        @Implementation
        protected void setPlaybackSpeed(float speed) {
            toSession(controller(), "onSetPlaybackSpeed", ClassParameter.from(float.class, speed));
        }
    }
}
