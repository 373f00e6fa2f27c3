/*
 * Mutable code summary whose defaults allow a no-argument constructor, giving empty strings and
 * zero expiry.
 */
package com.fensaren.data.table.model

data class TableCodeListItemModel(
    var code: String? = "",
    var code_type: String? = "",
    var expire_at: Long? = 0
)
