/*
 * Queues indexing-update work through JobIntentService: enqueueUpdate builds an empty intent aimed
 * at this service and hands it to enqueueWork under one fixed job id.
 */
package com.evsanor.dravino.android.appindexing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

class AppIndexingUpdateService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
    }

    companion object {
        @JvmStatic
        fun enqueueUpdate(context: Context) {
            val intent = Intent()
            val componentName = ComponentName(context, AppIndexingUpdateService::class.java)
            JobIntentService.enqueueWork(context, componentName, 20190528, intent)
        }
    }
}
