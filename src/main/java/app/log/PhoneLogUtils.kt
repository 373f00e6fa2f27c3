/*
 * Sends a tracking event tagged with the user id, shop id and region. The ids come from the JSON
 * stored under the "user" preference, parsed into UserInfo.
 */
package app.log

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.z_2
import com.fensaren.data.user.model.UserInfo
import preferences.PreferenceStore
import app.date.AppEnvironment
import tracking.Event
import tracking.Tracker

class PhoneLogUtils {
    companion object {
        suspend fun sendEventLog(action: String, data: Any?) {
            val application = Utils.getApp()
            // A missing preference reads as the empty-string default, which leaves userInfo null.
            val user =
                PreferenceStore[application, "user", ""] as String?
            var userInfo: UserInfo? = null
            if (!z_2.e(user)) {
                try {
                    // A parse failure is swallowed and leaves userInfo null, so both ids fall back
                    // to empty strings below and the event is still sent.
                    userInfo = GsonUtils.fromJson(user, UserInfo::class.java)
                } catch (e: Exception) {
                    // unreadable stored user data is ignored
                }
            }
            val userId = userInfo?.user?.userId ?: ""
            val shopId = userInfo?.user?.shopId ?: ""
            val env = AppEnvironment.getRegion()
            Tracker
                .send(Event(action = action, userId = userId, shopId = shopId, region = env, data = data))
        }
    }
}
