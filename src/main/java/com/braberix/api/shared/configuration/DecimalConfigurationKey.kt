/*
 * Holds one configuration entry whose value is a single BigDecimal. With
 * @ConsistentCopyVisibility, copy() is internal like the constructor, so only this module can
 * create instances.
 */
package com.braberix.api.shared.configuration

import java.math.BigDecimal

/**
 * Configuration key of type [BigDecimal].
 *
 */
@ConsistentCopyVisibility
public data class DecimalConfigurationKey internal constructor(
    override val name: String,
    override val category: String,
    override val isReadOnly: Boolean,
    override val label: String,
    override val description: String,
    override val dependsOnParamKey: String?,
    override val dependsOnParamValue: String?,
) : ConfigurationKey<BigDecimal>() {

    /**
     * Declared as a getter rather than a constructor property, so it is left out of equals,
     * hashCode and copy.
     */
    override val type get() = ConfigurationKeyType.DECIMAL
    /**
     * Returns this key itself, so no cast is needed.
     */
    override fun asDecimalKey(): DecimalConfigurationKey = this
}
