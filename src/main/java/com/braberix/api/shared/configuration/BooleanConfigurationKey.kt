/*
 * Models one boolean setting whose type is always BOOLEAN and whose asBooleanKey cast returns this
 * same instance.
 */
package com.braberix.api.shared.configuration

/**
 * Makes copy internal like the constructor, so other modules cannot derive new keys through copy.
 */
@ConsistentCopyVisibility
data class BooleanConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?
) : ConfigurationKey<Boolean>() {
    override val type: ConfigurationKeyType
        get() = ConfigurationKeyType.BOOLEAN

    override fun asBooleanKey(): BooleanConfigurationKey = this
}
