/*
 * Serializable constraints for one template list entry, where min and max bounds are strings and
 * every limit is optional.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsTemplateListItem(
    val type: TmsListItemType,
    val min: String? = null,
    val max: String? = null,
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val pattern: String? = null,
)
