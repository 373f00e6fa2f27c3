/*
 * Checks on nullable shop models that return false whenever the receiver or its service list is
 * null.
 */
package com.fensaren.data.shop.model

fun ShopSettingModel?.isOpenDineIn():Boolean{
    return this?.provide_services?.contains("table_qr_code")?:false
}

/**
 * Requires both service_type "pos" and the "table_qr_code" service.
 */
fun SupplierShopsItemModel?.isPosShopAndOpenDineIn():Boolean{
    return this?.setting?.service_type == "pos" && isOpenDineIn()
}

fun SupplierShopsItemModel?.isOpenDineIn():Boolean{
    return this?.provide_services?.contains("table_qr_code")?:false
}
