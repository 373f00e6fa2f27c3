/*
 * Holds one configuration entry whose value is a single BigInteger. With
 * @ConsistentCopyVisibility, copy() is internal like the constructor, so only this module can
 * create instances.
 */
package com.braberix.api.shared.configuration

import java.math.BigInteger

/**
 * Configuration key of type [BigInteger].
 *
 */
@ConsistentCopyVisibility
public data class IntegerConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?,
) : ConfigurationKey<BigInteger>() {

    /**
     * Computed in a getter, so it is left out of equals, hashCode and copy.
     */
    override val type get() = ConfigurationKeyType.INTEGER
    /**
     * Returns this key itself, typed as IntegerConfigurationKey.
     */
    override fun asIntegerKey(): IntegerConfigurationKey = this
}
