/*
 * Same shape as InvoicingInfoConfigurationModel, except supplier_info uses the SupplierInfo type.
 */
package com.fensaren.data.shop.model

data class InvoicingInfoConfiguration(
    val supplier_info: SupplierInfo?,
)
