/*
 * Holds is_print_all, true by default, and two scope-value lists that default to empty.
 */
package com.fensaren.export_db.entity

data class PrintProductScope(
    var is_print_all: Boolean = true,
    var category_scope_values: List<String> = emptyList(),
    var spu_scope_values: List<String> = emptyList()
)
