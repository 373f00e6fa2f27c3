/*
 * Lists the value kinds a key reports through type and through WrongKeyTypeException.
 */
package com.braberix.api.shared.configuration

/**
 * Type of configuration value
 */
enum class ConfigurationKeyType {
    STRING,
    BOOLEAN,
    INTEGER,
    DECIMAL,
    SINGLE_OPTION,
    MULTIPLE_OPTION,
    LIST
}
