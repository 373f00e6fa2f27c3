package com.braberix.api.configuration

import com.braberix.api.HapiExperimental
import com.braberix.api.shared.configuration.ConfigurationKey
import com.braberix.api.shared.configuration.ConfigurationKeyNotFoundException
import com.braberix.api.shared.configuration.ConfigurationKeyValuePair
import com.braberix.api.shared.configuration.ReadOnlyConfigurationKeyException
import java.util.concurrent.CompletableFuture

/**
 * This interface allows access to the Configuration Keys and Values
 * You can get the List of all Configuration Keys and  the List of all values
 * You can also get or set a Configuration Value
 */
@HapiExperimental
interface HapiConfigurationManager {

    /**
     * Get the Configuration Key with the requested name
     * @throws ConfigurationKeyNotFoundException when name is not found
     */
    @Throws(ConfigurationKeyNotFoundException::class)
    fun getKey(name: String): ConfigurationKey<*>

    /**
     * Gets the list of available keys
     */
    fun getKeys(): List<ConfigurationKey<*>>

    /**
     * Gets the list of available key value pairs
     */
    fun getValues(): List<ConfigurationKeyValuePair<*>>

    /**
     * Get the Configuration Value for the given key
     * @param key the [ConfigurationKey] to get its value
     */
    fun <T> get(key: ConfigurationKey<T>): T

    /**
     * Set the Value for the given key
     */
    @Throws(ReadOnlyConfigurationKeyException::class)
    suspend fun <T> set(key: ConfigurationKey<T>, value: T)

    /**
     * Set multiple key/value pairs configuration
     */
    @Throws(ReadOnlyConfigurationKeyException::class)
    suspend fun set(items: List<ConfigurationKeyValuePair<*>>)

    /**
     * Set the Value for the given key
     * This call is non-blocking
     */
    fun <T> setAsync(key: ConfigurationKey<T>, value: T): CompletableFuture<Unit>

    /**
     * Set multiple key/value pairs configuration
     * This call is non-blocking
     */
    fun setAsync(items: List<ConfigurationKeyValuePair<*>>): CompletableFuture<Unit>

    /**
     * Get the current configuration snapshot identifier.
     */
    fun getSnapshot(): String
}
