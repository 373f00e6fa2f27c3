/*
 * Lists the three display states of the table filter bar.
 */
package com.fensaren.phone_table.table.ui.view

enum class TablePageFilterBarStatus {
    Normal,
    DropDown,
    Selected
}
