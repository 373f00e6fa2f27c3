/*
 * Turns each incoming push message into a system notification that opens SplashActivity, and
 * uploads each new push token for the locally stored user. showNotification reads the message's
 * data map for an optional url and its notification payload for channel, title and body. It
 * registers a channel with that id on Android 8.0 and later, then posts the notification. Every
 * notification is posted with id 0, so each new one replaces the one still showing. The
 * Hilt-injected repositories are used only on the token path, which blocks until the upload
 * finishes.
 */
package com.fensaren.phone_app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.net.toUri
import com.google.firebase.messaging.RemoteMessage
import com.fensaren.data.manage.repository.MessageCenterRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.phone_app.splash.activity.SplashActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import logging.LogUtil

@AndroidEntryPoint
class FireMessageService : Hilt_FireMessageService() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var messageCenterRepository: MessageCenterRepository

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        showNotification(remoteMessage)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendTokenToServer(token)
    }

    private fun showNotification(message: RemoteMessage) {
        LogUtil.i("notification ==== %s", message.data)
        val intent = Intent(this, SplashActivity::class.java)
        // Only a non-blank url becomes the intent's data; a missing or blank url opens
        // SplashActivity with no data.
        val url = message.data["url"]
        if (url != null && !url.isBlank()) {
            intent.data = url.toUri()
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Android 12 (API 31) requires a mutability flag on every PendingIntent, so IMMUTABLE is
        // added only there; ONE_SHOT lets the intent fire once.
        val flags = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        val notification = message.notification
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
        // Falls back to the "system" channel when the message has no notification payload or that
        // payload names no channel.
        val channelId = notification?.channelId ?: "system"
        val notificationSound: Uri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pendingIntent)
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //8.0注册通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is always "system", whatever its id. Creating a channel
            // whose id already exists does not change that channel's importance, so this call is
            // harmless on repeat messages.
            val channel =
                NotificationChannel(channelId, "system", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        //show
        notificationManager.notify(0, notificationBuilder.build())
    }

    private fun sendTokenToServer(token: String) {
        LogUtil.i("message-token-new ==== %s", token)
        // Waits for the upload, as the service may stop as soon as onNewToken returns.
        runBlocking(Dispatchers.IO) {
            // The token is sent only when a user is stored locally. If that user has no userId, an
            // empty string is sent in its place.
            val userInfo = userRepository.getUserInfoFromLocal()
            val user = userInfo?.user
            if (user != null) {
                messageCenterRepository.setToken(token, user.userId ?: "")
            }
        }
    }
}
