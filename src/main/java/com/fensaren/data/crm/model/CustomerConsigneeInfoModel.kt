package com.fensaren.data.crm.model

import java.io.Serializable

/**
 * The person an order is handed to: name, phone number and delivery location. Sent as an order's
 * consignee_info when it is created and read back from the order detail.
 */
data class CustomerConsigneeInfoModel(
    var consignee_name: String? = "",
    var phone_number: String? = "",
    var address: CustomerLocation? = null
) : Serializable
