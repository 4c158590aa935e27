package app.books.reader;

import android.widget.SeekBar;

import threading.MainThreadHandler;

import io.jalbetix.androidsdk.navigator.Navigator;

/**
 * Seek bar change listener for the reader progress slider.
 * Tracks scrub position and navigates on stop tracking.
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
   /** Current progress value selected by the user. */
   public int progress;
   /** Parent player used for state updates and navigation. */
   public final BookReaderViewController player;

   /**
    * Creates a progress listener bound to a player.
    *
    * @param player player to update
    */
   public ProgressSeekListener(BookReaderViewController player)
   {
      this.player = player;
   }

   /**
    * Updates progress state while the user scrubs.
    *
    * @param seekBar seekbar instance
    * @param progress current progress
    * @param fromUser whether the user initiated the change
    */
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
   {
      // Stored on every change, user-made or not, because stop-tracking navigates to this value
      // rather than reading the bar.
      this.progress = progress;
      this.player.updateChapterText(progress);
   }

   /**
    * Marks the player as navigating and cancels auto hide.
    *
    * @param seekBar seekbar instance
    */
   @Override
   public void onStartTrackingTouch(SeekBar seekBar)
   {
      // Auto-hide stays cancelled while scrubbing; only the seek completion callback posts it
      // again.
      this.player.isNavigatingProgrammatically = true;
      MainThreadHandler.getHandler().removeCallbacks(this.player.autoHideRunnable);
   }

   /**
    * Navigates to the selected position when tracking stops.
    *
    * @param seekBar seekbar instance
    */
   @Override
   public void onStopTrackingTouch(SeekBar seekBar)
   {
      // With no navigator nothing navigates, and the auto-hide cancelled at touch start is not
      // posted again.
      Navigator nav = this.player.readerNavigator;
      if (nav != null)
      {
         nav.goToLocationWithAbsolutePosition(this.progress, new SeekCompletionCallback(this.player));
      }
   }
}
