/*
 * Holds order print settings: an optional receipt settings list and two print flags, both true by
 * default.
 */
package com.fensaren.export_db.entity

data class OrderSetting(var receipt_setting: List<ReceiptSetting>? = null,

                        val isPrintOtherDeviceOrder: Boolean = true, //是否打印其他设备拉到的订单

                        val isPrintNotMerchantPlaceOrder: Boolean = true //是否打印非商户下单的订单
                        )
