/*
 * The app's key-value cache: settings flags, the signed-in user and token, and shop models stored
 * as JSON strings. Values live in one private SharedPreferences file and every call runs on the
 * IO dispatcher, so callers suspend instead of blocking (NetLogger and the interceptors wrap the
 * reads in runBlocking). A missing key reads as the given default.
 */
package com.fensaren.project_common.cache

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CacheStore {

    private const val FILE_NAME = "app_cache_store"

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Reads a String, Boolean, Int, Long or Float; a stored value of another type than the
     * default's yields the default.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> get(context: Context, key: String, default: T): T = withContext(Dispatchers.IO) {
        val value = prefs(context).all[key]
        if (value != null && (default == null || default!!::class.javaObjectType.isInstance(value))) value as T else default
    }

    suspend fun <T> put(context: Context, key: String, value: T) = withContext(Dispatchers.IO) {
        val editor = prefs(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> throw IllegalArgumentException("Unsupported cache value type: ${value!!::class.java.name}")
        }
        editor.commit()
        Unit
    }

    suspend fun remove(context: Context, key: String) = withContext(Dispatchers.IO) {
        prefs(context).edit().remove(key).commit()
        Unit
    }

    /**
     * All values share one file, so encrypted and plain reads return the same stored string.
     */
    suspend fun getString(context: Context, key: String, default: String, encrypted: Boolean = true): String =
        get(context, key, default)

    suspend fun getStringNotEncrypt(context: Context, key: String, default: String): String =
        get(context, key, default)

    suspend fun putString(context: Context, key: String, value: String) = put(context, key, value)

    suspend fun getBoolean(context: Context, key: String, default: Boolean): Boolean = get(context, key, default)

    suspend fun putBoolean(context: Context, key: String, value: Boolean) = put(context, key, value)

    suspend fun getLong(context: Context, key: String, default: Long): Long = get(context, key, default)

    suspend fun putLong(context: Context, key: String, value: Long) = put(context, key, value)
}
