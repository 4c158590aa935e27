/*
 * Handles a bookmark location list that arrives with an optional error, and reloads the reader
 * with it. Nothing happens when the list is null or an error is present. Otherwise it takes a
 * locator from the current slider position and reads the book file, manifest and license from the
 * view model's success state. It then cancels any earlier load and starts a new chain that works
 * on the io scheduler and returns on the main thread. The chain's disposable is stored in
 * loadDisposable, so each call replaces the previous load.
 */
package app.books.reader;

import android.widget.SeekBar;

import app.bookreader.BookReaderCallback;

import app.bookreader.BookReaderViewModel;

import app.common.CallbackDispatcher;

import app.common.Resource;

import app.drm.BlobArchive;

import app.interests2.InterestsRepository;

import app.publication.tasks.MultiStepFunction;

import app.publication.tasks.TaskCallable;

import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import io.jalbetix.androidsdk.publication.Locator;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipFile;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Kotlin `Function2` implementation that consumes bookmark location callbacks.
 */
public final class BookmarkSaveCallback extends Lambda<Unit> implements Function2<List, Exception, Unit>
{
   /** Parent player containing bookmark context. */
   public final BookReaderViewController player;

   /**
    * Creates a bookmark callback for the player.
    *
    * @param player player to notify
    */
   public BookmarkSaveCallback(BookReaderViewController player)
   {
      super(2);
      this.player = player;
   }

   /**
    * Handles bookmark locations and starts loading them in the view model.
    *
    * @param locations bookmark locations
    * @param ex error (if any)
    * @return unit result
    */
   @Override
   public Unit invoke(List locations, Exception ex)
   {
      try
      {
         if (locations != null && ex == null)
         {
            SeekBar slider = this.player.seekBar;
            // The locator is null when there is no slider or no publication; it is passed on to
            // MultiStepFunction either way.
            Locator locator = (slider != null && this.player.publication != null) ? this.player.publication.locatorAt(slider.getProgress()) : null;
            BookReaderViewModel vm = this.player.getViewModel();

            BookReaderViewModel.BookReaderDetails details = null;
            Object state = vm.readerState.getValue();
            // Only a Resource.Success state carries details; any other state leaves zipFile and
            // license null.
            Resource.Success stateDetails = state instanceof Resource.Success ? (Resource.Success) state : null;
            if (stateDetails != null)
               details = (BookReaderViewModel.BookReaderDetails) stateDetails.data;
            // Opening the ZipFile can throw IOException, which is rethrown unchecked at the catch
            // below.
            ZipFile zipFile = details == null ? null : new ZipFile(details.bookFile);
            InterestsRepository knowledgeBase = details == null ? null : details.encryptionManifest;
            License license = details == null ? null : details.license;
            io.reactivex.disposables.Disposable disposable = vm.loadDisposable;
            if (disposable != null)
               disposable.dispose();

            BlobArchive syncManager = vm.syncManager;
            // A null syncManager throws here, after the old load is disposed but before a new one
            // starts.
            Objects.requireNonNull(syncManager);

            // Without both a zip file and a license, an empty string stands in for the
            // TaskCallable result, so MultiStepFunction still runs with the locations and locator.
            io.reactivex.Single task = zipFile != null && license != null ? new SingleFromCallable<>(new TaskCallable(syncManager, zipFile, knowledgeBase, license, locations)) : new SingleJust<>("");
            io.reactivex.disposables.Disposable disposable2 = task.flatMap(new MultiStepFunction(vm, locations, locator)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BookReaderCallback(vm, 2), CallbackDispatcher.errorHandler);
            vm.loadDisposable = disposable2;
         }
         return Unit.INSTANCE;
      }
      catch (IOException e)
      {
         // The IOException leaves invoke unchanged, even though invoke declares no checked
         // exceptions.
         throw rethrow(e);
      }
   }

   /** Rethrows a checked exception without declaring it, as Kotlin code does. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T) thrown;
   }
}
