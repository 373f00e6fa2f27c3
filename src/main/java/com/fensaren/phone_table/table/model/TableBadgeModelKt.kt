/*
 * Provides a clear() extension that resets a TableBadgeModel's count and orders.
 */
@file:JvmName("TableBadgeModelKt")

package com.fensaren.phone_table.table.model

fun TableBadgeModel.clear() {
    count.value = 0
    orderIdList.clear()
}
