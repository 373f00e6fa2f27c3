/*
 * Boolean configuration parameter: a nullable current value beside a required default, plus key,
 * label, category and dependency fields.
 */
package com.braberix.api.shared.configurations

data class BooleanConfigParam(
    override val paramKey: String,
    override val paramValue: Boolean? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: Boolean,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
) : ConfigParam<Boolean>() {
    /**
     * As a body property, it is excluded from the generated equals, hashCode and copy.
     */
    override val paramType: ParamType
        get() = ParamType.BOOLEAN
}
