package com.braberix.api.shared.configuration

/**
 * Pair of configuration key with its current value.
 *
 * The key type matches the value type.
 */
data class ConfigurationKeyValuePair<T>(
    val key: ConfigurationKey<T>,
    val value: T
)
