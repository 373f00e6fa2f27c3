/*
 * Resolves a customer's delivery address to the result of getLocationDetail, returning null when
 * the address list is null or empty.
 */
package com.fensaren.data.crm.model

import util.bool.orFalse

// get default delivery address, falling back to the first address's location
fun CustomerModel.getDefaultDeliveryAddress() = if(delivery_address != null && delivery_address?.isNotEmpty().orFalse()) {
    if (delivery_address?.firstOrNull { it.is_default == true }?.location != null) {
        delivery_address?.firstOrNull { it.is_default == true }?.location?.getLocationDetail()
    } else {
        // A default entry whose location is null also reaches this branch, so the first entry's
        // location is used instead.
        if (delivery_address?.firstOrNull()?.location != null) {
            delivery_address?.firstOrNull()?.location?.getLocationDetail()
        } else {
            null
        }
    }
} else {
    null
}
