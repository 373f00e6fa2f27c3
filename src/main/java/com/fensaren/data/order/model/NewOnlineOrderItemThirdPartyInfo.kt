/*
 * Pairs a nullable merchant name with a nullable order id, compared by value.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemThirdPartyInfo(
    val merchant_name: String?,
    val order_id: String?) {


}
