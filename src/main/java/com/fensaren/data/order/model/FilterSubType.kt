/*
 * Names the concrete options for order filters; entries that share a prefix form a group, and most
 * groups open with an All entry.
 */
package com.fensaren.data.order.model

enum class FilterSubType {
    PayChannelSubType,
    TypeAll, TypeDineIn, TypeTakeAway, TypeDelivery,
    PaymentMethodAll, PaymentMethodCash, PaymentMethodOnline,
    StatusAll, StatusPaid, StatusCancelled,StatusRefunded,
    DeliveryStatusAll, DeliveryStatusCompleted, DeliveryStatusCancelled, DeliveryStatusToAccept,
    DeliveryStatusPreparing, DeliveryStatusReady, DeliveryStatusOutOfDelivery,
    DeliveryMethodAll, DeliveryMethodPlatform,
    DeliverySelfPickUp,
    SelfDeliveryMethod
}
