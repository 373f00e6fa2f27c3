/*
 * Carries an order's shop identity and contact fields. Only company_id may be null.
 */
package com.fensaren.data.order.model.detail_v2

data class OrderDetailMerchant(
    var shop_id: String = "",
    var shop_logo: String = "",
    var shop_name: String = "",
    var shop_phone: String = "",
    var store_code: String = "",
    var company_id: String? = null
)
