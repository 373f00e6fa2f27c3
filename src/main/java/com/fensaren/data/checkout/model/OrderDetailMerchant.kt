/*
 * Holds an order's shop details as strings, each empty by default.
 */
package com.fensaren.data.checkout.model

data class OrderDetailMerchant(
    var shop_id: String = "",
    var shop_logo: String = "",
    var shop_name: String = "",
    var shop_phone: String = "",
    var store_code: String = ""
)
