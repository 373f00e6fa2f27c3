/*
 * Extension checks on EInvoiceSettingModel that decide whether e-invoicing features apply to a
 * shop.
 */
@file:JvmName("EInvoiceSettingModelKt")

package com.fensaren.data.shop.model

import util.bool.orFalse

const val PlatformGreenInvoice = "green_invoice"

/**
 * True only when platform equals "green_invoice" and the configuration's enable flag passes
 * isTrue; any other platform gives false.
 */
fun EInvoiceSettingModel.isIsraelInvoice(): Boolean {
    return this.platform == PlatformGreenInvoice && invoicing_configuration?.enable.orFalse()
}

// Set up once the supplier has a non-empty name.
fun EInvoiceSettingModel.isSetupInvoicingInfoConfiguration(): Boolean {
    return invoicing_info_configuration?.supplier_info?.name?.isNotEmpty().orFalse()
}
