/*
 * Holds a String-valued configuration parameter whose value is picked from a list of options; the
 * option list is empty by default. It reports SINGLE_OPTION as its type.
 */
package com.braberix.api.shared.configurations

data class SingleOptionConfigParam(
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
     * Kept out of the constructor, so equality and copies compare only the declared fields.
     */
    override val paramType: ParamType
        get() = ParamType.SINGLE_OPTION
}
