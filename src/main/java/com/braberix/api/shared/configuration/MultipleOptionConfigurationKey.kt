/*
 * Describes a configuration key whose value is a list of strings chosen from the options list; the
 * internal constructor and ConsistentCopyVisibility keep both construction and copy() inside the
 * module.
 */
package com.braberix.api.shared.configuration

import com.braberix.api.shared.configurations.ConfigParamOption

/**
 * This key is used to hold a list of values chosen from a set of options
 */
@ConsistentCopyVisibility
data class MultipleOptionConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    val options: List<ConfigParamOption>,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?
) : ConfigurationKey<List<String>>() {

    /**
     * Always MULTIPLE_OPTION, whatever the options list holds.
     */
    override val type: ConfigurationKeyType
        get() = ConfigurationKeyType.MULTIPLE_OPTION

    /**
     * Returns this same instance as its concrete type, so callers need no cast.
     */
    override fun asMultipleOptionKey(): MultipleOptionConfigurationKey = this
}
