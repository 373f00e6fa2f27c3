/*
 * Process-wide in-memory map from order id to the chosen seat number, shared by all callers
 * through this singleton object; add overwrites any earlier seat for the same id.
 */
package com.fensaren.data.order.model

import util.bool.orFalse

object OrderSelectedSeatRecord {

    private val selectedSeatMap by lazy {
        mutableMapOf<String, String>()
    }

    fun add(orderId: String, seatNumber: String) {
        selectedSeatMap[orderId] = seatNumber
    }

    fun get(orderId: String): String? {
        return selectedSeatMap[orderId]
    }

    fun remove(orderId: String) {
        selectedSeatMap.remove(orderId)
    }

    // Drops every recorded seat whose order id is not in the given list
    fun removeUselessOrder(orderIdList: List<String>?) {
        // A null or empty list keeps every entry instead of clearing the map.
        if (orderIdList.isNullOrEmpty()) return
        // Removing through the iterator avoids a ConcurrentModificationException while looping
        // over the map.
        val iterator = selectedSeatMap.iterator()
        while (iterator.hasNext()) {
            val mapItem = iterator.next()
            val key = mapItem.key
            if (!orderIdList.contains(key).orFalse()) {
                iterator.remove()
            }
        }
    }
}
