/*
 * Background task that deletes the StorageHelper.folderName directory under external storage,
 * optionally after a pause. The directory's existence is checked before the pause, and an
 * interrupt during the pause returns without deleting anything.
 */
package app.common;

import android.os.Environment;

import files.FileUtils;

import java.io.File;

public class DelayedFileDeleteTask extends TaskExecutor.CancellableTask {
    /**
     * Pause in milliseconds before deleting; zero or a negative value deletes at once.
     */
    public final long delayMillis;

    public DelayedFileDeleteTask(String str, long j) {
        super(str);
        this.delayMillis = j;
    }

    @Override
    public void run() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            externalStorageDirectory = new File(externalStorageDirectory, StorageHelper.folderName);
            if (externalStorageDirectory.exists()) {
                long j = this.delayMillis;
                if (j > 0) {
                    try {
                        Thread.sleep(j);
                    } catch (InterruptedException unused) {
                        return;
                    }
                }
                FileUtils.deleteRecursively(externalStorageDirectory);
            }
        }
    }
}
