/*
 * Runs as a cancellable task that prunes cached files. It first cleans old files in the main cache
 * directory, then deletes week-old files in the temp folder, then removes stale files, then
 * deletes week-old store thumbnails.
 */
package app.common;

import app.article2.CacheCleaner;

import java.util.Calendar;

public class CacheCleanupTask extends TaskExecutor.CancellableTask {
    public CacheCleanupTask(String tag) {
        super(tag);
    }

    @Override
    public void run() {
        // This step is not guarded, so an exception here ends run before the later steps.
        StorageHelper.cleanOldFilesIn(StorageHelper.getCacheDirectory());

        try {
            // The cutoff is seven days before now. A run on day 10 at noon removes files older
            // than day 3 at noon.
            Calendar dateCal = Calendar.getInstance();
            dateCal.add(Calendar.DATE, -7);
            CacheCleaner.deleteFilesOlderThan(StorageHelper.getNamedCacheDir("temp"), dateCal.getTimeInMillis());
        } catch (Exception| Error e) {
            //ignore
        }

        try {
            CacheCleaner.cleanupStaleFiles();
        } catch (Exception| Error e) {
            //ignore
        }

        try {
            Calendar dateCal = Calendar.getInstance();
            dateCal.add(Calendar.DATE, -7);
            CacheCleaner.deleteFilesOlderThan(StorageHelper.getNamedCacheDir("store_thumbnail"), dateCal.getTimeInMillis());
        } catch (Exception| Error e) {
            //ignore
        }
    }
}
