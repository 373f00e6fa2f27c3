/*
 * Derives display statuses and classification flags for ongoing order items, and converts
 * order-pin and third-party delivery list items into that common item model. The sub-order checks
 * read the per-status counts in sub_order_count and treat a missing count as zero. Every status
 * check except the to_accept check returns false while any sub order still waits for acceptance.
 * showStatus tests these checks in a fixed priority order and returns the first matching localized
 * label, or an empty string when none match.
 */
package com.fensaren.data.order.model

import util.bool.orFalse
import com.fensaren.data.delivery.orderpin.model.DeliveryListItemModel
import com.fensaren.module_data.R
import java.util.concurrent.TimeUnit
import com.blankj.utilcode.util.StringUtils

/**
 * Returns true only for the two listed origin values; any other origin, including null, gives
 * false.
 */
fun OngoingOrderItemModel.isFromApplet() =
    origin in listOf("applet", "online_ordering")

/**
 * Requires both the tab id and the tab name to be non-null and non-empty; either one missing gives
 * false.
 */
fun OngoingOrderItemModel.isBarTab() = !bar_tab_id.isNullOrEmpty() && bar_tab_name.isNullOrEmpty().not()

/**
 * The branch order sets the priority: an in-store or take-away order awaiting acceptance shows as
 * unconfirmed before the generic waiting label, and counts with ready=1 and preparing=2 show
 * production complete.
 */
fun OngoingOrderItemModel.showStatus() =
    when {
        hasToConfirm() -> {
            StringUtils.getString(R.string.order_status_unconfirmed)
        }

        hasToAcceptSubOrder() -> {
            StringUtils.getString(R.string.order_waiting_to_receive)
        }

        hasReadySubOrder() -> {
            StringUtils.getString(R.string.order_production_complete)
        }

        hasUpcomingSubOrder() -> {
            StringUtils.getString(R.string.quick_order_delivery_order_type_up_coming)
        }

        hasPreparingSubOrder() -> {
            StringUtils.getString(R.string.quick_order_delivery_order_type_preparing)
        }

        hasOutOfDeliverySubOrder() -> {
            StringUtils.getString(R.string.quick_order_delivery_order_type_out_of_delivery)
        }

        else -> ""
    }

/**
 * Copies fields one to one; parameters not passed here, such as the third-party flag and platform
 * data, take the constructor's defaults.
 */
fun transferOrderPinOngoingOrderToOngoingOrder(
    orderPinOngoingOrderItem: OrderPinOngoingOrderModel
) = OngoingOrderItemModel(
    create_at = orderPinOngoingOrderItem.create_at,
    dishes_num = orderPinOngoingOrderItem.dishes_num,
    number_of_diners = orderPinOngoingOrderItem.number_of_diners,
    duration = orderPinOngoingOrderItem.duration,
    is_table_order = orderPinOngoingOrderItem.is_table_order,
    order_id = orderPinOngoingOrderItem.order_id,
    order_type = orderPinOngoingOrderItem.order_type,
    origin = orderPinOngoingOrderItem.origin,
    pick_up_code = orderPinOngoingOrderItem.pick_up_code,
    table_id = orderPinOngoingOrderItem.table_id,
    table_num = orderPinOngoingOrderItem.table_num,
    total_price = orderPinOngoingOrderItem.total_price,
    is_urge = orderPinOngoingOrderItem.is_urge,
    order_by = orderPinOngoingOrderItem.order_by,
    sub_order_count = orderPinOngoingOrderItem.sub_order_count,
    bar_tab_id = orderPinOngoingOrderItem.bar_tab_id,
    bar_tab_name = orderPinOngoingOrderItem.bar_tab_name,
)

/**
 * The duration is the whole minutes from order_at to now, truncated by toMinutes, so an order
 * placed 150000 ms ago gives 2.
 */
fun transferThirdPartyOngoingOrderToOngoingOrder(thirdPartyOngoingOrderItem: DeliveryListItemModel) =
    OngoingOrderItemModel(
        create_at = thirdPartyOngoingOrderItem.order_at,
        order_id = thirdPartyOngoingOrderItem.orderId,
        // The single third-party status is counted as one sub order of that status
        sub_order_count = OngoingOrderItemSubOrderCount(
            0,
            0,
            out_of_delivery = if (thirdPartyOngoingOrderItem.status == "out_of_delivery") 1 else 0,
            preparing = if (thirdPartyOngoingOrderItem.status == "preparing") 1 else 0,
            ready = if (thirdPartyOngoingOrderItem.status == "ready") 1 else 0,
            to_accept = if (thirdPartyOngoingOrderItem.status == "to_accept") 1 else 0,
            upcoming = if (thirdPartyOngoingOrderItem.status == "upcoming") 1 else 0
        ),
        duration = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - thirdPartyOngoingOrderItem.order_at),
        pick_up_code = thirdPartyOngoingOrderItem.mealNumber,
        order_type = thirdPartyOngoingOrderItem.deliveryMethod,
        total_price = thirdPartyOngoingOrderItem.amountDisplay,
        dishes_num = thirdPartyOngoingOrderItem.dishesQuantity,
        is_table_order = false,
        is_urge = thirdPartyOngoingOrderItem.is_urge,
        is_third_party = thirdPartyOngoingOrderItem.is_third_party,
        platform_icon = thirdPartyOngoingOrderItem.platform_icon,
        platform_name = thirdPartyOngoingOrderItem.platform_name
    )

/**
 * A null sub_order_count counts as zero, so an item without counts never reports a sub order
 * awaiting acceptance.
 */
fun OngoingOrderItemModel.hasToAcceptSubOrder() =
    (sub_order_count?.to_accept ?: 0) > 0

/**
 * Returns false while a sub order awaits acceptance, so to_accept always outranks ready.
 */
fun OngoingOrderItemModel.hasReadySubOrder() =
    (sub_order_count?.ready ?: 0) > 0 && !hasToAcceptSubOrder()

/**
 * With to_accept=1 and preparing=3, this returns false.
 */
fun OngoingOrderItemModel.hasPreparingSubOrder() =
    (sub_order_count?.preparing ?: 0) > 0 && !hasToAcceptSubOrder()

fun OngoingOrderItemModel.hasUpcomingSubOrder() =
    (sub_order_count?.upcoming ?: 0) > 0 && !hasToAcceptSubOrder()

fun OngoingOrderItemModel.hasOutOfDeliverySubOrder() =
    (sub_order_count?.out_of_delivery ?: 0) > 0 && !hasToAcceptSubOrder(
    )

/**
 * Only in-store and take-away orders need confirmation; other order types with to_accept fall
 * through to the waiting label in showStatus.
 */
fun OngoingOrderItemModel.hasToConfirm() =
    (order_type == "in-store" ||
        order_type == "take-away"
    ) && hasToAcceptSubOrder()

/**
 * A merchant-delivered order counts only when its origin is not merchant, while self_delivery
 * counts for any origin.
 */
fun OngoingOrderItemModel.isSelfDelivery() =
    (order_type == "merchant-delivered" && origin != "merchant") || order_type == "self_delivery"

fun OngoingOrderItemModel.isSelfPickUp() = order_type == "self_pick_up"

/**
 * Rejects orders needing confirmation, then accepts any order with an active sub-order status, a
 * self pick-up type or an applet origin.
 */
fun OngoingOrderItemModel.isOrderPinDeliveryOrder() =
    (!hasToConfirm() && (this.hasToAcceptSubOrder() || hasReadySubOrder()
        || hasUpcomingSubOrder() || hasPreparingSubOrder()
        || hasOutOfDeliverySubOrder() || isSelfPickUp() || isFromApplet() ))

fun OngoingOrderItemModel.isThirdParty() = is_third_party.orFalse()
