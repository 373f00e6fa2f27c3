/*
 * Bundles dish category items, empty by default, with a nullable next_update_ttl that callers must
 * always pass.
 */
package com.fensaren.export_db.entity

data class NewDishModel(
    var items: List<NewDishCategoryEntity> = emptyList(),
    var next_update_ttl: Long?,
) {
}
