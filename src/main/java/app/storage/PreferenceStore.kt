package app.storage

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's key-value preferences, kept in one SharedPreferences file and read off the main
 * thread. A key that was never written gives the default.
 */
object PreferenceStore {
    private const val FILE_NAME = "preference_store"

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> get(context: Context, key: String, default: T): T = withContext(Dispatchers.IO) {
        val value = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).all[key]
        (value as? T) ?: default
    }
}
