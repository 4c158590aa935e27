package app.player.session;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Kotlin `Function0` implementation that stops playback in the controller.
 */
public final class StopPlaybackAction extends Lambda<Unit> implements Function0<Unit>
{
   /** Controller to invoke when the action runs. */
   public final MediaPlaybackController owner;

   /**
    * Creates a stop-playback callback for the controller.
    *
    * @param controller controller to update
    */
   public StopPlaybackAction(MediaPlaybackController controller)
   {
      // Arity 0 matches Function0.
      super(0);
      this.owner = (MediaPlaybackController)controller;
   }

   /**
    * Stops playback in the controller.
    *
    * @return unit result
    */
   @Override
   public Unit invoke()
   {
      // The controller registers this for audio-becoming-noisy broadcasts; each run gives up focus
      // and releases the engine.
      this.owner.stopPlayback();
      return Unit.INSTANCE;
   }
}
