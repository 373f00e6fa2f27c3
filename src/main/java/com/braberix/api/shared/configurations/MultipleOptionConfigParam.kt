/*
 * Holds a String-valued configuration parameter with a list of options for a multiple-choice
 * setting, and reports MULTIPLE_OPTION as its type. paramValue defaults to null, while
 * defaultValue must always be given.
 */
package com.braberix.api.shared.configurations

data class MultipleOptionConfigParam(
    override val paramKey: String,
    override val paramValue: String? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: String,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val options: List<ConfigParamOption> = emptyList()
) : ConfigParam<String>() {
    /**
     * A computed getter rather than a constructor property, so it is left out of equals, hashCode
     * and copy.
     */
    override val paramType: ParamType
        get() = ParamType.MULTIPLE_OPTION
}
