/*
 * Reacts to playback source events on behalf of MediaPlaybackController, which creates one
 * instance with kind 0 as the source's content change listener and one with kind 1 to consume
 * items from the source's single. Kind 0 swaps the current article, and every other kind advances
 * the source.
 */
package app.player.session;

import app.events.ArticleTransition;

import app.events.TransitionState;

import app.radio.model.RadioItem;

import app.radio.PagePosition;

import app.player.engine.PlayerEngine;

import kotlin.jvm.internal.Intrinsics;

/**
 * Consumer for playback source events: kind 0 handles article transitions, any other kind advances the source.
 */
public final class PlaybackEventConsumer implements io.reactivex.functions.Consumer
{
   public final int kind;
   public final MediaPlaybackController owner;

   public PlaybackEventConsumer(MediaPlaybackController controller, int kindValue)
   {
      kind = kindValue;
      owner = controller;
   }

   @Override
   public final void accept(Object value) throws Exception
   {
      switch (kind)
      {
         case 0:
            MediaPlaybackController mediaPlaybackController = owner;
            ArticleTransition it = (ArticleTransition)value;
            // Idle transitions are ignored. Otherwise durationMs is reset to 0 until the engine
            // reports a new duration, and the engine is paused before the new article loads, so
            // the old audio stops first.
            if (!Intrinsics.areEqual(((ArticleTransition) it).state, TransitionState.IDLE)) {
               mediaPlaybackController.durationMs = 0L;
               mediaPlaybackController.currentTrack = ((ArticleTransition) it).article;
               PlayerEngine playerEngine = mediaPlaybackController.playerEngine;
               if (playerEngine != null) {
                  playerEngine.pause();
               }
               PlayerEngine playerEngine2 = mediaPlaybackController.playerEngine;
               if (playerEngine2 != null) {
                  playerEngine2.loadArticle(mediaPlaybackController.context, ((ArticleTransition) it).article);
               }
               // State 6 is passed straight through because there is no flag argument, and
               // metadata follows with the reset duration.
               mediaPlaybackController.publishPlaybackState(6);
               mediaPlaybackController.updateMetadata(((ArticleTransition) it).article);
            }
            break;
         default:
            MediaPlaybackController controller = owner;
            RadioItem item = (RadioItem)value;
            PagePosition pagePosition = controller.playbackSource;
            if (pagePosition != null) {
               // The value must be a RadioItem or the cast throws; the item itself is not used,
               // and nothing advances when there is no source.
               pagePosition.advance();
            }
            break;
      }
   }
}
