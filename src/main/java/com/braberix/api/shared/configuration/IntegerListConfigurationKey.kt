/*
 * Holds one configuration entry whose value is a list of BigInteger values. Its optional min and
 * max default to null. As with the constructor, copy() stays internal.
 */
package com.braberix.api.shared.configuration

import java.math.BigInteger

/**
 * Configuration key of type List<[BigInteger]>.
 *
 */
@ConsistentCopyVisibility
public data class IntegerListConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    val min: BigInteger? = null,
    val max: BigInteger? = null,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?,
) : ConfigurationKey<List<BigInteger>>() {

    /**
     * Decimal lists also report LIST, so type alone cannot tell the element kind. asIntegerListKey
     * gives the precise type.
     */
    override val type get() = ConfigurationKeyType.LIST
    override fun asIntegerListKey(): IntegerListConfigurationKey = this
}
