/*
 * Serializable payload pairing a user id with a delivery address.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

data class UpdateCustomerDeliveryAddress(
    var user_id: String? = "",
    var address: CustomerDeliveryAddress? = null,
) : Serializable
