/*
 * Nullable on/off flags for e-invoicing, covering QR-code, self-service and delivery-platform
 * orders.
 */
package com.fensaren.data.shop.model

data class EInvoiceSettingConfigurationModel(
    val enable: Boolean?,
    val qr_code_invoicing: Boolean?,
    val self_service_invoicing: Boolean?,
    val support_invoicing_for_delivery_platform_order: Boolean?
)
