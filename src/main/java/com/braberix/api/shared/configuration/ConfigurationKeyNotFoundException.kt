package com.braberix.api.shared.configuration

/**
 * Thrown when a configuration key is not found
 */
class ConfigurationKeyNotFoundException(keyName: String) : KeyConfigurationException(
    message = "The key with name $keyName does not exists"
)
