package com.braberix.api.shared.configuration

/**
 * Thrown when the TMS configuration fails to initialize.
 */
class ConfigurationInitializationException(cause: Throwable) : Exception("Failed to initialize TMS configuration: ${cause.message}", cause)
