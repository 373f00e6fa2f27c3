/*
 * Defines a configuration parameter whose value is a list of strings, with an optional current
 * value and a required default. It also holds optional length and pattern limits, which this class
 * stores but never checks itself.
 */
package com.braberix.api.shared.configurations

data class StringListConfigParam(
    override val paramKey: String,
    override val paramValue: List<String>? = null,
    override val label: String,
    override val category: String,
    override val defaultValue: List<String>,
    override val description: String,
    override val isReadOnly: Boolean = false,
    override val dependsOnParamKey: String? = null,
    override val dependsOnParamValue: String? = null,
    override val reference: String? = null,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val pattern: String? = null,
) : ListConfigParam<String>()
