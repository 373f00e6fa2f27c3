/*
 * Like InvoicingInfoConfiguration, but its nullable supplier_info carries only a name.
 */
package com.fensaren.data.shop.model

data class InvoicingInfoConfigurationModel(
    val supplier_info: InvoicingInfoConfigurationSupplierInfoModel?,
)
