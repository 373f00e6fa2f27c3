/*
 * Adds derived read-only properties to delivery models for address display, option quantities and
 * order-state checks. Each is a standalone extension getter, so no state is shared and they can be
 * read in any order.
 */
package com.fensaren.data.delivery.common.model

import mi.JsonValueUtils
import vl.contains

// Joins the non-blank address detail parts with ", ".
val DeliveryAddress.detailSiteStreet: String
    get() {
        return buildString {
            JsonValueUtils.toList(detail).forEach {
                if (!it.isNullOrBlank()) {
                    if (isNotEmpty()) {
                        append(", ")
                    }
                    append(it)
                }
            }
        }
    }

/**
 * A non-null single_serving_quantity always wins over quantity.
 */
val ExtraOptionValues.quantity get() = single_serving_quantity ?: quantity

val ExtraOptionValues.quantityString
    get(
    ): String {
        // If single_serving_quantity is non-null it decides alone: 3 gives " ×3", but 1 gives ""
        // even when quantity is 5.
        return single_serving_quantity?.run {
            if (this > 1) " ×$this" else ""
        }
            ?: if (quantity > 1) " ×$quantity" else ""
    }

val DeliveryOrderDetailModel?.isFeeV2: Boolean
    get() = this?.fare?.version == "v2"


val DeliveryOrderDetailModel?.isOrderPinOrder: Boolean
    get() = this?.platform == "orderpin"

val DeliveryOrderDetailModel?.isOrderProcessing: Boolean
    get() {
        // A null model never counts as processing.
        if (this == null) {
            return false
        }
        return this.status != "completed" && this.status != "refunded" && !contains(
            this.status,
            "cancelled"
        )
    }
