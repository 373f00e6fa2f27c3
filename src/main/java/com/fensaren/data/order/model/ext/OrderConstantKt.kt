/*
 * Holds the string values for order service status, order type, payment method, source, delivery
 * method, delivery status, page events, a preference key and refund reasons. Some values repeat
 * across groups: source_merchant and delivery_origin_merchant are both "merchant", source_applet
 * and delivery_origin_applet are both "applet", and type_self_pick_up_request equals
 * delivery_method_self_pick_up. A comparison by value therefore cannot tell which group a string
 * came from. Order service statuses are uppercase, while delivery statuses are lowercase
 * snake_case, so the two sets never match each other.
 */
package com.fensaren.data.order.model.ext

/** 订单服务状态-未确认 */
const val status_unconfirmed_request = "UNCONFIRMED"

/** 订单服务状态-未支付 */
const val status_unpaid_request = "UNPAID"

/** 订单服务状态-已支付 */
const val status_paid_request = "PAID"

/** 订单服务状态-已取消 */
const val status_cancelled_request = "CANCELLED"

/** 订单服务状态-已退款 */
const val status_refunded_request = "REFUNDED"

/** 订单类型-堂食 */
const val type_dine_in_request = "in-store"

/** 订单类型-自取 */
const val type_take_away_request = "take-away"

/** 订单类型-到店自取 */
const val type_self_pick_up_request = "self_pick_up"

/** 订单类型-商家配送 */
const val type_delivery_request = "merchant-delivered"

/**
 * 支付方式-在线支付
 */
const val payment_method_online_request = "online"

/**
 * 支付方式-线下支付
 */
const val payment_method_cashier_request = "offline"

/** 服务来源-商户 */
const val source_merchant = "merchant"

/** 服务来源-小程序 */
const val source_applet = "applet"

/** 服务来源-来源厅内点餐 */
const val source_e_menu = "e-menu"

/** 服务来源-来源自助点餐 */
const val source_kiosk = "kiosk"

/** 服务来源-来源线上点餐 */
const val source_online_ordering = "online_ordering"

/**
 * 配送方式-平台配送
 */
const val delivery_method_platform_delivery = "platform_delivery"

/**
 * 配送方式-商户配送
 */
const val delivery_method_self_delivery = "self_delivery"

/**
 * 配送方式-自取
 */
const val delivery_method_self_pick_up = "self_pick_up"

/**
 * Each event value is the same text as its constant name, and this one is paired with the refresh
 * event below.
 */
const val event_finish_order_detail_page: String = "event_finish_order_detail_page"

const val event_refresh_order_detail_page: String = "event_refresh_order_detail_page"

/**
 * 订单来源-小程序
 */
const val delivery_origin_applet = "applet"

/**
 * 订单来源-商户系统
 */
const val delivery_origin_merchant = "merchant"

/**
 * Delivery status values start here. Several end in _cancelled and are separate values from plain
 * cancelled.
 */
const val delivery_status_upcoming_cancelled = "upcoming_cancelled"

const val delivery_status_to_accept = "to_accept"

/**
 * 已取消
 */
const val delivery_status_cancelled = "cancelled"

/**
 * 准备中
 */
const val delivery_status_preparing = "preparing"

/**
 * 待送货
 */
const val delivery_status_ready = "ready"

/**
 * 配送中/待取货
 */
const val delivery_status_out_of_delivery = "out_of_delivery"

/**
 * 配送中取消
 */
const val delivery_status_delivering_cancelled = "delivering_cancelled"

/**
 * 已完成
 */
const val delivery_status_completed = "completed"

/**
 * 拒绝接单
 */
const val delivery_status_reject_cancelled = "reject_cancelled"
/**
 * Another cancellation-type delivery status, distinct from delivery_status_cancelled.
 */
const val delivery_status_to_deliver_cancelled = "to_deliver_cancelled"
const val delivery_status_refunded = "refunded"

/**
 * 退款选中方式
 */
const val preference_key_select_refund_inventory: String = "preference_key_select_refund_inventory"

/**
 * 退款原因
 */
const val refund_reason_order_wrong = "order_wrong"
/**
 * These values continue the refund reason group documented at refund_reason_order_wrong.
 */
const val refund_reason_do_not_wanna_eat = "do_not_wanna_eat"
const val refund_reason_service_time_too_long = "service_time_too_long"
const val refund_reason_other = "other"
