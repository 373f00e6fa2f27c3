/*
 * Describes a key whose value is a list of strings, with optional minLength, maxLength and pattern
 * that default to null, so a key built without them carries no such limits.
 */
package com.braberix.api.shared.configuration

/**
 * This key is used hold a list of string values
 */
@ConsistentCopyVisibility
data class StringListConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val pattern: String? = null,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?
) : ConfigurationKey<List<String>>() {

    /**
     * Reported as LIST rather than MULTIPLE_OPTION, since no option set is attached.
     */
    override val type: ConfigurationKeyType
        get() = ConfigurationKeyType.LIST

    /**
     * Returns this instance as its concrete type.
     */
    override fun asStringListKey(): StringListConfigurationKey = this
}
