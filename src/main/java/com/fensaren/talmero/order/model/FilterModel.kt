/*
 * One filter option, named by resource ID or custom name, with mutable selection.
 */
package com.fensaren.talmero.order.model

data class FilterModel(val nameResourceId: Int = 0,val customName: String ?= "",val value: String,var isSelected: Boolean = false,val isDefault: Boolean = false)
