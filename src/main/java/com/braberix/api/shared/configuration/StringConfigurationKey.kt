/*
 * Describes a free-form string configuration key with a name, category, label, description,
 * read-only flag and optional dependency fields; only module code can construct or copy it.
 */
package com.braberix.api.shared.configuration

/**
 * This key is used to hold string values
 */
@ConsistentCopyVisibility
data class StringConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?
) : ConfigurationKey<String>() {

    /**
     * Always STRING.
     */
    override val type: ConfigurationKeyType
        get() = ConfigurationKeyType.STRING

    /**
     * Returns this instance typed as a string key.
     */
    override fun asStringKey(): StringConfigurationKey = this
}
