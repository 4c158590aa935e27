/*
 * Receives Firebase data messages, turns them into one system notification and forwards token
 * changes. Registered PushMessageListeners in the shared companion list see each message first.
 * The payload keys then decide whether messages are loaded, and the title, text, command, channel,
 * icons, image and action buttons are combined on a builder from the library adapter. Images are
 * fetched with Glide's blocking get, which relies on Firebase calling onMessageReceived off the
 * main thread. onNewToken keeps the token in the books provider and its preferences and notifies
 * every listener.
 */
package com.evsanor.dravino.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.evsanor.dravino.android.china.R

import androidx.core.app.NotificationCompat

import com.bumptech.glide.request.RequestOptions

import transform.TopCropTransformation

import logging.Logger2

import app.di3.AppComponent2

import messages.MessagesLoader
import push.PushMessageListener

class GcmListener : FirebaseMessagingService() {

    companion object {
        /**
         * Shared for the whole process; each listener gets messages and token refreshes in list
         * order.
         */
        val listeners: MutableList<PushMessageListener> = mutableListOf()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val context: Context = this@GcmListener
        val extras = message.data

        Logger2.debug("GcmListener", "bundle: $extras")

        // Stop when a listener handled the message or another push handler is configured
        listeners.forEach {
            // The handler id check runs only inside this loop, so with no registered listeners the
            // notification is built regardless of it.
            if (it.handleMessage(message) || AppComponent2.getInstance().appConfiguration.pushSettings.handlerId.isNotEmpty()) {
                return
            }
        }

        if (!extras.isEmpty()) {
            val component = AppComponent2.getInstance()

            val newspaperName = extras["content_title"]
            val text = extras["content_text"]
            val description = extras["description"]

            // content-available still lets a notification follow, while do-get-messages-only loads
            // messages and stops.
            if (extras["content-available"] == "1") {
                MessagesLoader.load(context)
            } else if (extras["do-get-messages-only"] == "1") {
                MessagesLoader.load(context)
                return
            }

            // Without both a title and a text, nothing is shown.
            if (!newspaperName.isNullOrEmpty() && !text.isNullOrEmpty()) {
                val commandString = extras["command"]
                // A command that fails to parse is logged and the notification opens with no
                // command.
                val command = if (!commandString.isNullOrEmpty()) try {
                    Uri.parse(commandString)
                } catch (e: Throwable) {
                    Logger2.error("GcmListener", e)
                    null
                } else null

                var firebaseCommand = command

                // Routes the command to this app's own scheme and package
                if (component.appConfiguration.deepLinks.useAppScheme && firebaseCommand != null) {
                    val commandBuilder = firebaseCommand.buildUpon()
                    // Only the scheme and authority are replaced; path and query from the command
                    // are kept.
                    commandBuilder.scheme(applicationContext.resources.getString(R.string.scheme))
                    commandBuilder.authority(applicationContext.packageName)
                    firebaseCommand = commandBuilder.build()
                }

                // Unknown channels fall back to the default one
                var channelId = extras["channel_id"]
                // Only the three listed channel ids pass through; a missing or unknown id becomes
                // the default channel.
                channelId = channelId?.let {
                    if ((it == "com.evsanor.dravino.android.channel_download" ||
                                    it == "com.evsanor.dravino.android.channel" ||
                                    (it == "com.evsanor.dravino.android.channel_breaking_news"))) {
                        it
                    } else "com.evsanor.dravino.android.channel"
                } ?: "com.evsanor.dravino.android.channel"

                val builder = component.libraryAdapter.buildNotification(context, firebaseCommand, null, newspaperName, text, channelId)

                // If the image below loads, the picture style replaces this text style.
                if (!description.isNullOrEmpty()) {
                    val textStyle = NotificationCompat.BigTextStyle()
                    textStyle.bigText(description)
                    builder.setStyle(textStyle)
                }

                val bigIcon = extras["icon"]
                if (!bigIcon.isNullOrEmpty()) {
                    try {
                        // The 64 dp size becomes pixels, for example 128 by 128 at density 2.0;
                        // any load failure leaves the notification without a large icon.
                        val iconSize = (64 * baseContext.resources.displayMetrics.density).toInt()
                        val bitmap = Glide.with(baseContext)
                                .asBitmap()
                                .load(bigIcon)
                                .submit(iconSize, iconSize).get()

                        builder.setLargeIcon(bitmap)
                    } catch (ignored: Throwable) {
                    }
                }

                val bigImage = extras["image"]
                // The picture summary uses the description, or the text when there is none.
                val bigImageDescription = description ?: text
                if (!bigImage.isNullOrEmpty()) {
                    try {
                        // The image is 450 dp wide and half as tall, for example 1350 by 675
                        // pixels at density 3.0, and is cropped from the top.
                        val imageWidth = (450 * baseContext.resources.displayMetrics.density).toInt()
                        val imageHeight = imageWidth / 2
                        val bitmapBig: Bitmap = Glide.with(baseContext)
                                .asBitmap()
                                .load(bigImage)
                                .apply(RequestOptions().transform(TopCropTransformation()))
                                .submit(imageWidth, imageHeight).get()

                        val pictureStyle = NotificationCompat.BigPictureStyle()
                        pictureStyle.bigPicture(bitmapBig)
                        pictureStyle.setSummaryText(bigImageDescription)
                        builder.setStyle(pictureStyle)
                    } catch (ignored: Throwable) {
                    }
                }
                val actionsString = extras["actions"]
                if (!actionsString.isNullOrEmpty()) {
                    try {
                        val jsonParser = JsonParser()
                        val jsonElement = jsonParser.parse(actionsString)
                        if (jsonElement.isJsonArray) {
                            val jsonArray = jsonElement.asJsonArray
                            // Each array element must be an object with command and content_title;
                            // when no home intent can be created, that action is skipped.
                            jsonArray.forEach {
                                val jsonObject = it.asJsonObject
                                val notifyIntent = component.userSettings.createHomeIntent()
                                        ?.apply {
                                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            data = Uri.parse(jsonObject.get("command").asString)
                                            action = Intent.ACTION_VIEW
                                        } ?: return@forEach

                                // All actions of one message share the request code taken from the
                                // hash of the actions string, and FLAG_IMMUTABLE is added only on
                                // API 23 and above.
                                val intent = PendingIntent.getActivity(baseContext, actionsString.hashCode(),
                                        notifyIntent, (PendingIntent.FLAG_ONE_SHOT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)))
                                builder.addAction(0, jsonObject.get("content_title").asString, intent)
                            }
                        }
                    } catch (ignored: Throwable) {
                    }
                }
                val mNotifyMgr = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Every push uses the same notification id, so a new notification replaces the one
                // shown before.
                mNotifyMgr.notify(11031982, builder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        val provider = AppComponent2.getInstance().booksProvider
        provider.pushId = token
        // Persisted under push_id so the token is kept across restarts as well as held on the
        // provider.
        provider.preferences.edit().putString("push_id", token).apply()
        listeners.forEach { it.onTokenRefreshed(token) }
    }
}
