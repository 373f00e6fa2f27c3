/*
 * Describes a configuration setting holding a list of BigInteger whole numbers, with optional min
 * and max values beside the shared metadata.
 */
package com.braberix.api.shared.configurations

import java.math.BigInteger

/**
 * paramValue defaults to null but defaultValue must always be given, so every instance has a
 * fallback list.
 */
data class IntegerListConfigParam(
    override val paramKey: String,
    override val paramValue: List<BigInteger>? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: List<BigInteger>,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val min: BigInteger? = null,
    val max: BigInteger? = null,
) : ListConfigParam<BigInteger>()
