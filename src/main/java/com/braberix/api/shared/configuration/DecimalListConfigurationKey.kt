/*
 * Holds one configuration entry whose value is a list of BigDecimal values. Its optional min and
 * max default to null. As with the constructor, copy() stays internal.
 */
package com.braberix.api.shared.configuration

import java.math.BigDecimal

/**
 * Configuration key of type List<[BigDecimal]>.
 *
 */
@ConsistentCopyVisibility
public data class DecimalListConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    val min: BigDecimal? = null,
    val max: BigDecimal? = null,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?,
) : ConfigurationKey<List<BigDecimal>>() {

    /**
     * Integer lists also report LIST, so type alone cannot tell the element kind. asDecimalListKey
     * gives the precise type.
     */
    override val type get() = ConfigurationKeyType.LIST
    override fun asDecimalListKey(): DecimalListConfigurationKey = this
}
