/*
 * Forwards the app-indexing update broadcast to AppIndexingUpdateService's work queue and ignores
 * a null intent or any other action.
 */
package com.evsanor.dravino.android.appindexing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppIndexingUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && "com.google.firebase.appindexing.UPDATE_INDEX" == intent.action) {
            AppIndexingUpdateService.enqueueUpdate(context)
        }
    }
}
