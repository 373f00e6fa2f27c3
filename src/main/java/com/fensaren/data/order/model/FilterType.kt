/*
 * Names the filter categories, such as order type, status or pay channel.
 */
package com.fensaren.data.order.model

enum class FilterType {
    Type, PaymentMethod, Status, DeliveryStatus, DeliveryMethod, PayChannel, Source
}
