/*
 * Holds a filter option's display name and an optional query value.
 */
package com.fensaren.phone_table.table.model

class FilterBarItemModel(val name: String, val value: Any? = null) {

}
