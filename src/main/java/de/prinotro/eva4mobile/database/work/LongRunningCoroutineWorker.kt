/*
 * Lets coroutine workers run as foreground work by building an ongoing notification from a
 * caller-chosen id, icon and text and handing it to WorkManager's setForeground; on Android O and
 * newer a notification channel is created first.
 */
package de.prinotro.eva4mobile.database.work

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import de.prinotro.eva4mobile.common.PrinotroApp

abstract class LongRunningCoroutineWorker(
        context: Context,
        params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Looked up once when the worker is constructed and reused for every channel creation.
     */
    val notificationManager: NotificationManager
            = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun buildForegroundInfo(notificationID: Int, iconID: Int, message: String): ForegroundInfo {
        val context = applicationContext

        // Notification channels are required from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PrinotroApp.instance.createNotificationChannel(notificationManager)
        }

        // On Android O and newer a notification is shown only under an existing channel, so this
        // id has to match the channel that createNotificationChannel registers.
        val notification = NotificationCompat.Builder(context, "veva4_notifications")
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(iconID)
                .setOngoing(true)
                .build()

        // Calls that reuse the same notificationID update one notification instead of posting
        // another.
        return ForegroundInfo(notificationID, notification)
    }

    suspend fun showForeground(notificationID: Int, iconID: Int, message: String) {
        // Suspends until WorkManager has applied the foreground state.
        setForeground(buildForegroundInfo(notificationID, iconID, message))
    }
}
