/*
 * One selectable choice: stored value, display label, optional display order.
 */
package com.braberix.api.shared.configurations

data class ConfigParamOption (
    val value: String = "",
    val label: String = "",
    val displayOrder: Int? = null,
)
