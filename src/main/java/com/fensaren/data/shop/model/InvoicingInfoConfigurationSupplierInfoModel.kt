/*
 * Holds only a nullable supplier name, used by InvoicingInfoConfigurationModel.
 */
package com.fensaren.data.shop.model

data class InvoicingInfoConfigurationSupplierInfoModel(
    val name: String?,
)
