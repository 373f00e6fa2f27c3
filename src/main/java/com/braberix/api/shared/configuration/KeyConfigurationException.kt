package com.braberix.api.shared.configuration

/**
 * Exception resulting from a [ConfigurationKey] misconfiguration.
 *
 */
public sealed class KeyConfigurationException(
    public override val message: String,
    cause: Throwable? = null
): RuntimeException(cause)
