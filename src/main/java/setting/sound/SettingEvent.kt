/*
 * Keeps the notification sound switch as observable Compose state, mirrored in the cache store
 * under one key.
 */
package setting.sound

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fensaren.project_common.cache.CacheStore

object SettingEvent {

    val notificationSoundState: MutableState<Boolean> = mutableStateOf(false)

    suspend fun toggleNotificationSound(context: Context) {
        // Reads the stored value, not the in-memory state, so the toggle flips what was saved; an
        // unset key counts as on.
        val currentState = CacheStore.getBoolean(context, "notification_sound", true)
        notificationSoundState.value = !currentState
        CacheStore.putBoolean(context, "notification_sound", notificationSoundState.value)
    }

    suspend fun updateNotificationSound(context: Context) {
        // The state starts false until this loads the stored value, which defaults to true.
        val soundState  = CacheStore.getBoolean(context, "notification_sound", true)
        notificationSoundState.value = soundState
    }
}
