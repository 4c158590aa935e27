/*
 * Background WorkManager job that acts only when the books provider reports isIxnoTor. It
 * refreshes every library service, then walks the sorted library items and sets up or starts a
 * download for each unfinished one, depending on canSyncNow. It then blocks its own thread until
 * no item is downloading, and always reports success.
 */
package com.evsanor.dravino.android.core.ixnotor.manager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.common.NetworkUtils
import app.di3.AppComponent2
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.mylibrary.LibraryManager
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import sort.LibraryItemComparator
import download.DownloadManager
import download.DownloadNotifier
import rc.DownloadActions
import java.util.ArrayList
import java.util.Collections

class DQSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    val syncTracker = DownloadManager()
    val downloadNotifier = DownloadNotifier()

    override fun doWork(): ListenableWorker.Result {
        val reader = AppComponent2.current().booksProvider

        if (reader.isIxnoTor()) {
            val lib = AppComponent2.current().myLibrary
            // Refresh all services unless a refresh is already running
            if (!LibraryManager.isSyncing) {
                // The flag is set before the refresh loop and cleared after it, so another run
                // that finds it set skips the refresh step.
                LibraryManager.isSyncing = true
                val services = lib.serviceManager.getAll()
                if (services.isNotEmpty()) {
                    for (service in services) {
                        lib.refreshService(service, ArrayList(), ArrayList(), true)
                    }
                }
                LibraryManager.isSyncing = false
            }

            val regions = AppComponent2.current().myLibrary.getItems()
            Collections.sort(regions, LibraryItemComparator(1))

            for (item in regions) {
                if (item == null || item.isFullyLoaded()) continue
                // Items go through this branch when the Wi-Fi rule allows or the item forces a
                // download. Paused ones are stopped and skipped, and others get new
                // DownloadActions and updateState(true). Any other unfinished item goes to
                // startDownload.
                if (canSyncNow() || item.forceDownload) {
                    item.downloadActions = DownloadActions(this, applicationContext, item)
                    if (item.isPaused) {
                        item.stopDownload()
                        continue
                    }

                    item.updateState(true)
                } else item.startDownload()
            }

            // Wait until no item is still downloading
            var left = true
            // The check runs before each one-second sleep, so the worker sleeps at least once even
            // when nothing is downloading.
            while (left) {
                left = regions.any { it.isInProgress() && !it.isFullyLoaded() }
                Thread.sleep(1000)
            }

        }

        return ListenableWorker.Result.success()
    }

    /**
     * True when Wi-Fi-only downloads are off, or when they are on and Wi-Fi is connected.
     */
    fun canSyncNow() =
        !AppComponent2.current().booksProvider.isWifiOnlyDownload() || NetworkUtils.isWifiConnected()

    fun shouldAutoDownload(item: MyLibraryItem) =
        (!NetworkUtils.isNetworkConnected() || !canSyncNow()) && !item.isFullyLoaded() && item.isInProgress()
}
