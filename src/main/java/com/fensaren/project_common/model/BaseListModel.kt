/*
 * Holds Gson-parsed list items with a total count, and items defaults to null.
 */
package com.fensaren.project_common.model

import com.google.gson.annotations.SerializedName

data class BaseListModel<T>(
    @SerializedName("total")
    val total: Int,
    @SerializedName("items")
    val items: List<T>? = null
) {

    private fun isNullOrEmpty(): Boolean {
        return items.isNullOrEmpty()
    }

    /**
     * True only when items is non-null and has at least one element.
     */
    fun  isNotEmpty():Boolean{
        return !isNullOrEmpty()
    }
}
