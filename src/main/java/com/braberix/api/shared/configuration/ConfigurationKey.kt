/*
 * Defines the shared shape of a configuration key: descriptive metadata, a reported value type and
 * an optional dependency on another parameter's key and value. Callers holding a
 * ConfigurationKey<*> narrow it with one of the asXxxKey casts, and each subclass overrides only
 * its own cast to return itself, so every other cast throws. Because the class is sealed, all key
 * kinds must be declared in this package and module.
 */
package com.braberix.api.shared.configuration

/**
 * Typed configuration key.
 */
sealed class ConfigurationKey<T> {
    /**
     * Unique key name
     */
    abstract val name: String

    /**
     * Human-readable label
     */
    abstract val label: String

    /**
     * Detailed description
     */
    abstract val description: String

    /**
     * Category for grouping parameters
     */
    abstract val category: String

    /**
     * Whether this parameter is read-only
     */
    abstract val isReadOnly: Boolean

    /**
     * Type of configuration value
     */
    abstract val type: ConfigurationKeyType

    /**
     * Optional dependency: depends on another parameter
     */
    abstract val dependsOnParamKey: String?
    abstract val dependsOnParamValue: String?

    // Casting methods; they throw WrongKeyTypeException unless the matching subclass overrides them
    @Throws(WrongKeyTypeException::class)
    open fun asStringKey(): StringConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asBooleanKey(): BooleanConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asIntegerKey(): IntegerConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asDecimalKey(): DecimalConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asSingleOptionKey(): SingleOptionConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asMultipleOptionKey(): MultipleOptionConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asStringListKey(): StringListConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asIntegerListKey(): IntegerListConfigurationKey = throwWrongKeyTypeException()
    @Throws(WrongKeyTypeException::class)
    open fun asDecimalListKey(): DecimalListConfigurationKey = throwWrongKeyTypeException()

    /**
     * Returning Nothing lets each cast above type-check against its own return type while always
     * throwing.
     */
    private fun throwWrongKeyTypeException(): Nothing {
        // The exception carries the key's actual type, not the type the caller asked for; for
        // example, asStringKey on a boolean key reports BOOLEAN.
        throw WrongKeyTypeException(type)
    }
}
