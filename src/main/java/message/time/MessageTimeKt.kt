/*
 * Turns a message's update_at millis into display text: the time of day for today, a localized
 * yesterday label, or otherwise the date.
 */
package message.time

import app.date.TimezoneDateManager
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.manage.model.Message
import com.fensaren.phone_manage.R

fun Message.formatUpdateAt(): String {
    // A null update_at yields an empty string.
    val millis = update_at ?: return ""
    val timezoneDateManager = TimezoneDateManager
    return when {
        timezoneDateManager.isToday(millis) -> timezoneDateManager.formatMillis(millis, "HH:mm:ss")
        // One day later falls on today, so the timestamp was yesterday
        timezoneDateManager.isToday(millis + 24 * 60 * 60 * 1000L) ->
            StringUtils.getString(R.string.manage_yesterday)

        else -> timezoneDateManager.formatMillis(millis, "yyyy-MM-dd")
    }
}
