package app.player.session;

import app.radio.model.Article;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Kotlin `Function1` implementation that stores an obtained duration.
 */
public final class PositionUpdateAction extends Lambda<Unit> implements Function1<Long, Unit>
{
   /** Controller to update with the duration. */
   public final MediaPlaybackController owner;

   /**
    * Creates a duration listener for the controller.
    *
    * @param controller controller to update
    */
   public PositionUpdateAction(MediaPlaybackController controller)
   {
      super(1);
      this.owner = controller;
   }

   /**
    * Updates the controller duration and metadata.
    *
    * @param position duration in milliseconds
    * @return unit result
    */
   @Override
   public Unit invoke(Long position)
   {
      // Overwrites durationMs. Created only after the engine reported a duration under 1000 ms.
      long longValue = ((Number) position).longValue();
      MediaPlaybackController controller = this.owner;
      controller.durationMs = longValue;
      Article article = controller.currentTrack;
      // Without a current track the duration is stored but the metadata stays unchanged.
      if (article != null)
      {
         controller.updateMetadata(article);
      }

      return Unit.INSTANCE;
   }
}
