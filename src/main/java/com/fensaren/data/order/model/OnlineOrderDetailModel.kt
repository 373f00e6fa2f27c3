/*
 * Holds the detail record of an online order as an immutable data class, together with string
 * constants for who placed an order and for third-party delivery statuses. Fare, times, status and
 * several identifier strings are required, while most nested parts are nullable; the isFeeV2
 * extension checks the fare version and gives false for a null receiver.
 */
package com.fensaren.data.order.model

import com.fensaren.data.crm.model.CustomerLocation
import com.fensaren.data.crm.model.InvoiceInfoModel
import com.fensaren.data.delivery.common.model.DishesItemInfoModel
import com.fensaren.data.delivery.common.model.DriverModel
import com.fensaren.data.delivery.common.model.FareModel
import com.fensaren.data.delivery.common.model.PaymentModel
import com.fensaren.data.delivery.orderpin.model.BookingPickUpModel

const val online_synorio_by_customer = "customer"
const val online_synorio_by_waiter = "waiter"
/**
 * Third-party delivery status values are plain strings, so any match against them is exact and
 * case-sensitive.
 */
const val third_delivery_status_canceled = "canceled"
const val third_delivery_status_delivered = "delivered"
const val third_delivery_status_dropoff = "dropoff"
const val third_delivery_status_pending = "pending"
const val third_delivery_status_pickup = "pickup"
const val third_delivery_status_pickup_complete = "pickup_complete"
const val third_delivery_status_returned = "returned"

/**
 * Only invoice_info and third_party_delivery_info default to null, so constructor calls may leave
 * them out; every other parameter must be passed, even when its value is null.
 */
data class OnlineOrderDetailModel(
    val cancel_by: String?,
    val customer: CustomerModel?,
    val cutlery: CutleryModel?,
    val delivery_method: String,
    val dishes_item_info: DishesItemInfoModel?,
    val driver: DriverModel?,
    val fare: FareModel,
    val meal_number: String,
    val order_id: String,
    val platform: String,
    val platform_name: String?,
    val platform_order_id: String,
    val remark: String?,
    val status: String,
    val times: TimesModel,
    val booking_code: String?,
    val platform_merchant_name: String?,
    val booking_pick_up_at: BookingPickUpModel?,
    val payment: PaymentModel?,
    val order_by: String?,
    val is_urge: Boolean?,
    val delivery_address: CustomerLocation?,
    val crm_user: OnlineOrderCrmUserModel?,
    val invoice_info: InvoiceInfoModel? = null,
    val third_party_delivery_info: ThirdPartyDeliveryInfoModel? = null,
)

/** True when the order's fare uses the "v2" fee version. */
fun OnlineOrderDetailModel?.isFeeV2(): Boolean = this?.fare?.version == "v2"
