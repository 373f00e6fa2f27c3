/*
 * Holds two app-wide Compose state flags, the receipt setting and notification sound, and keeps
 * them in step with CacheStore. The load functions copy the stored value into the state, while the
 * refresh functions flip the stored value and save it, so each refresh call is a toggle. Call a
 * load first, since the initial state values differ from the stored defaults.
 */
package app.receipt

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fensaren.project_common.cache.CacheStore

object ReceiptSettings {
    // 全局状态：小票设置开关
    val receiptState: MutableState<Boolean> = mutableStateOf(true)

    // 全局状态：通知声音开关
    val notificationSoundState: MutableState<Boolean> = mutableStateOf(false)

    // 将已保存的开关取反并写回缓存
    suspend fun refreshReceiptSetting(context: Context) {
        // Example: with nothing stored, the default true is read, the state becomes false and
        // false is saved; the next call reads false and saves true.
        val isPrint = CacheStore.getBoolean(context, "setting_config_receipt", true)
        receiptState.value = !isPrint
        CacheStore.putBoolean(context, "setting_config_receipt", receiptState.value)
    }

    suspend fun refreshNotificationSound(context: Context) {
        val isOpen = CacheStore.getBoolean(context, "notification_sound", true)
        notificationSoundState.value = !isOpen
        CacheStore.putBoolean(context, "notification_sound", notificationSoundState.value)
    }

    //  仅加载已保存开关状态，不更新选项
     suspend fun loadReceiptSetting(context: Context) {
         receiptState.value = CacheStore.getBoolean(context, "setting_config_receipt", true)
    }

     /**
      * An unset key loads as true, so the sound state switches from its initial false on the first
      * load.
      */
     suspend fun loadNotificationSound(context: Context) {
         notificationSoundState.value = CacheStore.getBoolean(context, "notification_sound", true)
    }
}
