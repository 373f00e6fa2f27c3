/*
 * A configuration parameter was asked for before the configuration was loaded.
 */
package com.braberix.api.shared.configuration

class ConfigurationNotReadyException : Exception("The configuration is not loaded yet")
