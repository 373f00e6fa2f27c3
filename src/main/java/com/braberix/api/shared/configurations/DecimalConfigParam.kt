/*
 * Decimal parameter holding BigDecimal values; paramType is fixed to DECIMAL in the body, so it
 * stays out of equals and copy.
 */
package com.braberix.api.shared.configurations

import java.math.BigDecimal

/**
 * Decimal parameter, optionally bounded by [min] and [max].
 */
data class DecimalConfigParam(
    override val paramKey: String,
    override val paramValue: BigDecimal? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: BigDecimal,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val min: BigDecimal? = null,
    val max: BigDecimal? = null,
) : ConfigParam<BigDecimal>() {
    override val paramType: ParamType
        get() = ParamType.DECIMAL
}
