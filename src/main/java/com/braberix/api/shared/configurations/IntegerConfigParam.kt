/*
 * Describes a single whole-number configuration setting held as BigInteger, so values are not
 * limited to the Int or Long range, with optional min and max values.
 */
package com.braberix.api.shared.configurations

import java.math.BigInteger

data class IntegerConfigParam(
    override val paramKey: String,
    override val paramValue: BigInteger? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: BigInteger,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val min: BigInteger? = null,
    val max: BigInteger? = null,
) : ConfigParam<BigInteger>() {
    /**
     * The type is always INTEGER. It is declared outside the constructor, so equals, copy and
     * toString ignore it.
     */
    override val paramType: ParamType get() = ParamType.INTEGER
}
