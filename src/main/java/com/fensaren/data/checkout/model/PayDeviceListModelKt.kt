/*
 * Builds a display label for a payment device, pairing its name with the model or, without one,
 * the device id.
 */
@file:JvmName("PayDeviceListModelKt")

package com.fensaren.data.checkout.model

import util.bool.orFalse

fun PayDeviceListItemModel.getSelectDeviceName(): String {
    // An empty model falls back to the id: name "A" with id "7" gives "A(7)", and a null name
    // gives "(7)".
    val name = if (model?.isNotEmpty().orFalse()) {
        "${this.name.orEmpty()}(${model.orEmpty()})"
    } else {
        "${this.name.orEmpty()}($device_id)"
    }
    return name
}
