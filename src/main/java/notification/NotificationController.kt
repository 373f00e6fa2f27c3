/*
 * Removes the app's system notifications (the pushed messages FireMessageService posts) when the
 * main screen closes.
 */
package notification

import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils

object NotificationController {
    /**
     * Cancels the message notification, which FireMessageService always posts under id 0, and with
     * it the sound that notification plays.
     */
    fun stop() {
        NotificationManagerCompat.from(Utils.getApp()).cancel(0)
    }

    /** Cancels every notification the app still shows. */
    fun clear() {
        NotificationManagerCompat.from(Utils.getApp()).cancelAll()
    }
}
