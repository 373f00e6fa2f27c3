/*
 * Builds an error whose message reports the given type as the key's type, with no cause.
 */
package com.braberix.api.shared.configuration

class WrongKeyTypeException(expectedType: ConfigurationKeyType) : KeyConfigurationException("The key type is $expectedType, the request type is not valid", null)
