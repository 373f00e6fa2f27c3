/*
 * Holds a free-text configuration parameter with a String value and reports STRING as its type. It
 * has no option list, unlike the option-based classes.
 */
package com.braberix.api.shared.configurations

data class StringConfigParam(
    override val paramKey: String,
    override val paramValue: String? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: String,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null
) : ConfigParam<String>() {
    /**
     * Since this is a getter, copy cannot change the type.
     */
    override val paramType: ParamType
        get() = ParamType.STRING
}
