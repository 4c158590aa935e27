package download

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Posts the app's notifications through the system notification manager of the app's context.
 * Built once by AppInitializer and kept on the graph.
 */
class NotificationController(context: Context) {
    val context: Context = context.applicationContext
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(this.context)
}
