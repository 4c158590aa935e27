/*
 * Cancellable background task that asks the app's radio manager to index the owner's item;
 * SearchDownloadTask.onPrepare submits it to the shared executor.
 */
package app.library.download;

import app.common.TaskExecutor;
import app.di3.AppComponent2;

public class ScreenshotCleanupTask extends TaskExecutor.CancellableTask {
    public final LibraryItemDownloader owner;

    public ScreenshotCleanupTask(LibraryItemDownloader owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Any failure is only logged, so the executor's thread keeps running.
            AppComponent2.current().getRadioManager().indexItem(owner.item);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
