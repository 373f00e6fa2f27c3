/*
 * Serializable, mutable holder pairing a user id with an optional address list.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class AddCustomerDeliveryAddress (
    var user_id: String? = "",
    var delivery_address: List<CustomerDeliveryAddress>? = null
) : Serializable
