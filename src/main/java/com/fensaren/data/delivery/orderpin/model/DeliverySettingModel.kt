/*
 * Holds a service status and a list of supported platforms, both defaulting to empty.
 */
package com.fensaren.data.delivery.orderpin.model

data class DeliverySettingModel(
    var service_status: String? = "",
    var support_platform: List<SupportPlatform>? = emptyList()
)
