/*
 * Tests an order detail's fare version and holds two string constants.
 */
@file:JvmName("OnlineOrderDetailModelKt")

package com.fensaren.data.order.model

fun OnlineOrderDetailModel?.isFeeV2(): Boolean {
    // A null order or fare makes this false rather than throwing.
    return this?.fare?.version == "v2"
}

const val online_synorio_by_customer = "customer"

const val online_synorio_by_waiter = "waiter"
