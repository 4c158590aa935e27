package app.books.reader;

import logging.Logger2;

import threading.MainThreadHandler;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;


/**
 * Callback for seek completion that logs status and restores auto-hide.
 */
public final class SeekCompletionCallback extends Lambda<Unit> implements Function2<Boolean, Exception, Unit>
{
   /** Reference to the player for auto-hide control. */
   public final BookReaderViewController player;

   /**
    * Initializes the callback.
    *
    * @param player player to update
    */
   public SeekCompletionCallback(BookReaderViewController player)
   {
      super(2);
      this.player = player;
   }

   /**
    * Handles seek completion by logging and restarting auto hide.
    *
    * @param b navigation success flag
    * @param ex error (if any)
    * @return unit result
    */
   @Override
   public Unit invoke(Boolean b, Exception ex)
   {
      // The success flag is ignored; a null message, including on success, is logged as an empty
      // string.
      String str = ex != null ? ex.getMessage() : null;
      if (str == null)
      {
         str = "";
      }
      Logger2.log("Book", str);
      // Removing first keeps a single pending hide, which runs 3000 ms after the seek finishes.
      MainThreadHandler.getHandler().removeCallbacks(this.player.autoHideRunnable);
      MainThreadHandler.getHandler().postDelayed(this.player.autoHideRunnable, 3000L);
      return Unit.INSTANCE;
   }
}
