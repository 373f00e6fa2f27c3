/*
 * Describes a configuration key whose value is one string chosen from options; construction and
 * copy() stay module-internal, and dependsOnParamKey and dependsOnParamValue may be null.
 */
package com.braberix.api.shared.configuration

import com.braberix.api.shared.configurations.ConfigParamOption

/**
 * This key is used to hold a single value chosen from a set of options
 */
@ConsistentCopyVisibility
data class SingleOptionConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    val options: List<ConfigParamOption>,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?
) : ConfigurationKey<String>() {

    /**
     * Fixed at SINGLE_OPTION for every instance.
     */
    override val type: ConfigurationKeyType
        get() = ConfigurationKeyType.SINGLE_OPTION

    /**
     * Hands back this same object under its concrete type.
     */
    override fun asSingleOptionKey(): SingleOptionConfigurationKey = this
}
