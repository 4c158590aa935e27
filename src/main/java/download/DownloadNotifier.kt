/*
 * Posts download notifications of two kinds: one per issue when it is ready to read, and one
 * ongoing progress notification with the fixed id 101 that sums all active downloads. The progress
 * builder is cached in a field. updateDownloadProgress creates it lazily and sets it back to null
 * once nothing is downloading, and cancel also clears it, so the next update rebuilds it.
 * channelIdFor turns the channel constants into group names from the configured prefix.
 */
package download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.di3.AppComponent2
import app.ui.UiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import app.navigation.Navigator2
import transform.TopCropTransformation
import java.util.Locale

class DownloadNotifier {
    /**
     * Cached progress builder; null means the next updateDownloadProgress creates a new one. Its
     * reads and writes in the two synchronized methods run under the instance lock.
     */
    @Volatile
    var builder: NotificationCompat.Builder? = null

    /**
     * With prefix "p", 1 gives "p.issue", 2 gives "p.downloading" and any other value gives
     * "p.default".
     */
    fun channelIdFor(i: Int): String {
        val channelPrefix: String = AppComponent2.current().appConfiguration.channelPrefix
        return when (i) {
            1 -> "$channelPrefix.issue"
            2 -> "$channelPrefix.downloading"
            else -> "$channelPrefix.default"
        }
    }

    fun showIssueReadyNotification(context: Context, mediaID: MyLibraryItem) {
        // Posts only while notifyReady is set. Both flags are cleared at the end, so each ready
        // state notifies once.
        if (!mediaID.notifyReady) {
            return
        }
        val manger: Navigator2 = AppComponent2.current().userSettings
        val builder = AppComponent2.current().libraryAdapter.createNotificationBuilder(
            AppComponent2.current().appContext,
            null,
            manger.viewControllerFactory.apiSource(), mediaID.title,
            mediaID.getLocalizedName(
                context.getString(R.string.date_format_1),
                Locale.getDefault()
            ),
            "com.evsanor.dravino.android.channel_download"
        )
        // Glide's get() blocks the calling thread until each bitmap loads. Any failure is only
        // printed, and the notification is still posted without images.
        try {
            val size = UiUtils.dpToPx(64)
            val resource =
                Glide.with(context).asBitmap().load(mediaID.getThumbnailDir()).submit(size, size)
                    .get()
            builder.setLargeIcon(resource)
            // The big picture is bigSize wide and half as tall; for example, 1350 px gives
            // 1350x675 with a top crop. The stored thumbnail is used when the URL is empty.
            val bigSize = UiUtils.dpToPx(450)
            val thumbnailUrl: String? =
                mediaID.getThumbnailUrl(bigSize)
            val bigLargeIcon: Bitmap = Glide.with(context).asBitmap()
                .load(if (TextUtils.isEmpty(thumbnailUrl)) mediaID.getThumbnailDir() else thumbnailUrl)
                .apply(
                    RequestOptions().transform(
                        TopCropTransformation()
                    )
                ).submit(
                bigSize,
                bigSize / 2
            ).get()
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigLargeIcon))
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        val intent: Intent = AppComponent2.current().userSettings.createIssueIntent(mediaID)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = Intent.ACTION_VIEW
        // The issue code's hash as request code keeps each issue's PendingIntent separate.
        // FLAG_ONE_SHOT lets it fire once, and it is immutable on API 23 and above.
        val pi = PendingIntent.getActivity(
            context,
            mediaID.issueCode.hashCode(),
            intent,
            (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_ONE_SHOT
        )
        val button: String = context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault())
        // The same PendingIntent backs both the uppercase "open" button and a tap on the
        // notification body.
        builder.addAction(0, button, pi)
        builder.setContentIntent(pi)
        builder.setAutoCancel(true)
        builder.setGroup(channelIdFor(DownloadNotifier.CHANNEL_ISSUE))
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The issue code's hash is also the notification id, so a repeat for the same issue
        // replaces the earlier notification instead of adding a new one.
        notificationManager.notify(mediaID.issueCode.hashCode(), builder.build())
        mediaID.notifyReady = false
        mediaID.notifyOpened = false
    }

    @Synchronized
    fun updateDownloadProgress(context: Context) {
        // Only a NullPointerException is caught; any other exception reaches the caller.
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (builder == null) {
                val manger: Navigator2 = AppComponent2.current().userSettings
                val intent = manger.createHomeIntent()!!
                intent.putExtra(
                    "forceOpenViewController",
                    manger.viewControllerFactory.apiSource()
                )
                intent.action = "OPEN LIBRARY"
                // The request code is the same constant as the notification id.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    NOTIFICATION_DOWNLOAD_PROGRESS,
                    intent,
                    if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                )
                val hasDeviceDetails = AppComponent2.current().appConfiguration.features.hasDeviceDetails
                val builder = NotificationCompat.Builder(
                    context,
                    "com.evsanor.dravino.android.channel_download"
                )
                builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                // With device details enabled, tapping the notification opens nothing.
                builder.setContentIntent(if (hasDeviceDetails) null else pendingIntent)
                builder.setOngoing(true)
                builder.setOnlyAlertOnce(true)
                builder.setGroup(channelIdFor(CHANNEL_DOWNLOADING))
                this.builder = builder
            }
            val data = StringBuilder()
            var totalProgress = 0
            var progress = 0
            var count = 0
            // Every unfinished download counts for 100 progress points
            for (i in AppComponent2.current().myLibrary.getItems()) {
                // Paused and fully loaded items are skipped, even when marked as in progress.
                if ((i.isInProgress()) && !i.isDownloadPaused() && !i.isFullyLoaded()) {
                    if (count > 0) {
                        data.append(", ")
                    }
                    progress += i.getDownloadProgress()
                    totalProgress += 100
                    count++
                    data.append(i.getTitle())
                }
            }
            // Example: active items A at 30 and B at 80 give progress 110 of 200, text "A, B" and
            // number 2. Once every item reaches 100, or none is active, the code falls through to
            // the cancel below.
            if (totalProgress > 0 && (progress < totalProgress) && count > 0) {
                builder?.apply {
                    setProgress(totalProgress, progress, false)
                    setContentText(data.toString())
                    setNumber(count)
                }
                if (notificationManager != null) {
                    val body = builder?.build()
                    notificationManager.notify(NOTIFICATION_DOWNLOAD_PROGRESS, body)
                }
                return
            }
            // Clearing the builder here means the next active download builds a fresh
            // notification.
            builder = null
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_DOWNLOAD_PROGRESS)
            }
        } catch (ex: java.lang.NullPointerException) {
            ex.printStackTrace()
        }
    }

    /**
     * Takes the download-progress notification away; the next progress update builds it again.
     */
    @Synchronized
    fun cancel(context: Context) {
        builder = null
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(NOTIFICATION_DOWNLOAD_PROGRESS)
    }

    companion object {
        /**
         * 1 and 2 are the values channelIdFor maps to "issue" and "downloading".
         */
        const val CHANNEL_ISSUE = 1
        const val CHANNEL_DOWNLOADING = 2
        /**
         * Used both as the progress notification's id and as its PendingIntent request code.
         */
        private const val NOTIFICATION_DOWNLOAD_PROGRESS = 101
    }
}
