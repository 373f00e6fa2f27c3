/*
 * Error for a read-only key, naming the key in its message, with no cause.
 */
package com.braberix.api.shared.configuration

class ReadOnlyConfigurationKeyException(keyName: String) : KeyConfigurationException("The key $keyName is read-only", null)
