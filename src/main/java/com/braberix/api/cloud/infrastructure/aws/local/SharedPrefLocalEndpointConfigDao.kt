/*
 * Persists one EndpointConfig in an encrypted preferences file, one entry per field, keyed by the
 * SharedPrefKey names. The constructor builds an AES256-GCM master key and opens the encrypted
 * file, and it throws if the key or the file cannot be set up. save writes all fields, get reads
 * them back with defaults and returns the config only when isValid accepts it, and delete removes
 * every key. All edits pass commit = false, so they are applied in memory at once and written to
 * disk asynchronously.
 */
package com.braberix.api.cloud.infrastructure.aws.local

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.braberix.api.cloud.infrastructure.aws.EndpointConfig

import java.io.IOException
import java.security.GeneralSecurityException

class SharedPrefLocalEndpointConfigDao @Throws(IOException::class, GeneralSecurityException::class) constructor(
	context: Context
) : LocalEndpointConfigDao {

	private val fileName = "secret_shared_prefs"
	/**
	 * Assigned once in init and never set to null in this class, so the ?. guards below always run
	 * their blocks.
	 */
	private var sharedPref: SharedPreferences?

	init {
		val masterKey =
			MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
		val sharedPref: SharedPreferences = EncryptedSharedPreferences
			.create(
				context,
				fileName,
				masterKey,
				EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
				EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
			)
		this.sharedPref = sharedPref
	}

	override fun delete() {
		// Removes the key of every SharedPrefKey entry in a single asynchronous edit.
		sharedPref?.edit(commit = false) {
			SharedPrefKey.values().forEach {
				remove(it.key)
			}
		}
	}

	override fun get(): EndpointConfig? {
		sharedPref?.let { pref ->
			val endpoint = pref.getString(SharedPrefKey.ENDPOINT.key, "")
			val topicTemplate = pref.getString(SharedPrefKey.TOPIC_TEMPLATE.key, "")
			val shadowTemplate = pref.getString(SharedPrefKey.SHADOW_TEMPLATE.key, "")
			// Defaults used when a field was never saved: auto reconnect true, retry timeouts 4
			// and 120, attempts -1, keep alive 300.
			val isAutoReconnect = pref.getBoolean(SharedPrefKey.IS_AUTO_RECONNECT.key, true)
			val minRetryTimeout = pref.getInt(SharedPrefKey.MIN_RETRY_TIMEOUT.key, 4)
			val maxRetryTimeout = pref.getInt(SharedPrefKey.MAX_RETRY_TIMEOUT.key, 120)
			val maxRetryAttempts = pref.getInt(SharedPrefKey.MAX_RETRY_ATTEMPTS.key, -1)
			val keepAlive = pref.getInt(SharedPrefKey.KEEP_ALIVE.key, 300)

			if (endpoint != null && topicTemplate != null && shadowTemplate != null) {
				val endpointConfig = EndpointConfig(
					endpoint,
					topicTemplate,
					shadowTemplate,
					isAutoReconnect,
					minRetryTimeout,
					maxRetryTimeout,
					maxRetryAttempts,
					keepAlive
				)
				if (endpointConfig.isValid()) {
					return endpointConfig
				}
			}
		}
		// Reached when the strings are null or when isValid rejects the assembled config.
		return null
	}

	override fun save(endpointConfig: EndpointConfig) {
		// All eight fields are written in one edit, so they are applied together.
		sharedPref?.edit(commit = false) {
			putString(SharedPrefKey.ENDPOINT.key, endpointConfig.endpoint)
			putString(SharedPrefKey.TOPIC_TEMPLATE.key, endpointConfig.topicTemplate)
			putString(SharedPrefKey.SHADOW_TEMPLATE.key, endpointConfig.shadowTemplate)
			putBoolean(SharedPrefKey.IS_AUTO_RECONNECT.key, endpointConfig.isAutoReconnect)
			putInt(SharedPrefKey.MIN_RETRY_TIMEOUT.key, endpointConfig.minRetryTimeout)
			putInt(SharedPrefKey.MAX_RETRY_TIMEOUT.key, endpointConfig.maxRetryTimeout)
			putInt(SharedPrefKey.MAX_RETRY_ATTEMPTS.key, endpointConfig.maxRetryAttempts)
			putInt(SharedPrefKey.KEEP_ALIVE.key, endpointConfig.keepAlive)
		}
	}

}
