/*
 * Describes a configuration setting whose value is a list of BigDecimal numbers. It carries the
 * shared setting metadata through ListConfigParam and adds optional min and max values.
 */
package com.braberix.api.shared.configurations

import java.math.BigDecimal

/**
 * Being a data class, copy() can replace paramValue while keeping the required defaultValue.
 */
data class DecimalListConfigParam(
    override val paramKey: String,
    override val paramValue: List<BigDecimal>? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: List<BigDecimal>,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val min: BigDecimal? = null,
    val max: BigDecimal? = null,
) : ListConfigParam<BigDecimal>()
