/*
 * Handles RxJava events for the download service, with the action fixed by kind at construction.
 * Kind 0 starts downloading everything and ignores the event. Kind 1 posts an "issue available"
 * notification for a library item. Any other kind passes the event, as a Boolean, to
 * refreshDownloads. The event's runtime type must match the kind, or the cast throws
 * ClassCastException.
 */
package download

import android.app.NotificationManager
import android.content.Context
import app.di3.AppComponent2
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.downloading.DownloadService
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import io.reactivex.functions.Consumer
import app.navigation.Navigator2
import java.util.Locale

class DownloadEventHandler(private val service: DownloadService, private val kind: Int) :
    Consumer<Any> {

    override fun accept(`object`: Any) {
        when (kind) {
            // The event value is not read here; any emission starts a download of all requests.
            0 -> service.startDownloading(
                DownloadService.DownloadRequest.all(),
                false
            )
            1 -> {
                val notifier = service.notifier
                val context = service.baseContext
                // For kind 1 the event must be a LibraryItemRef.
                val item: MyLibraryItem = (`object` as LibraryItemRef).item
                // When silent auto-download is on, no notification is posted at all.
                if (AppComponent2.current().appConfiguration.features.silentAutoDownload) {
                    return
                }
                val manger: Navigator2 = AppComponent2.current().userSettings
                val builder = AppComponent2.current().libraryAdapter.createNotificationBuilder(
                    AppComponent2.current().appContext,
                    null,
                    manger.viewControllerFactory.apiSource(),
                    context.getString(R.string.auto_download_issue_available, item.getTitle()), item.getLocalizedName(
                        context.getString(R.string.date_format_1),
                        Locale.getDefault()
                    ), "com.evsanor.dravino.android.channel_download"
                )
                // The notification uses the issue channel's group, and its id is the issue code's
                // hashCode. That id matches DownloadNotifier.showIssueReadyNotification, so a
                // later ready notification for the same issue replaces this one.
                builder.setAutoCancel(true)
                builder.setGroup(notifier.channelIdFor(DownloadNotifier.CHANNEL_ISSUE))
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(item.getIssueCode().hashCode(), builder.build())
            }
            else -> service.refreshDownloads((`object` as Boolean))
        }
    }
}
