/*
 * Wraps a nullable list of payment device entries and a nullable cancel flag.
 */
package com.fensaren.data.checkout.model

data class PayDeviceListModel(
    val device_list: List<PayDeviceListItemModel>?,
    var is_need_cancel: Boolean?,
)
