/*
 * Builds one comma-separated line from a CustomerLocation's non-null text fields, in a fixed
 * order.
 */
@file:JvmName("CustomerDeliveryAddressKt")

package com.fensaren.data.crm.model

import java.util.ArrayList

/** Joins the non-blank parts of the location with ", ". */
fun CustomerLocation.getLocationDetail(): String {
    val builder = StringBuilder()
    // Order of adds sets output order; postcode and post_code are both kept.
    val list = ArrayList<String>()
    detail?.let { list.add(it) }
    site?.let { list.add(it) }
    street?.let { list.add(it) }
    postcode?.let { list.add(it) }
    post_code?.let { list.add(it) }
    city?.let { list.add(it) }
    state?.let { list.add(it) }
    for (part in list) {
        if (!part.isBlank()) {
            // Separator only between kept parts: detail "A", street " ", city "B" gives "A, B".
            if (builder.isNotEmpty()) {
                builder.append(", ")
            }
            builder.append(part)
        }
    }
    return builder.toString()
}
