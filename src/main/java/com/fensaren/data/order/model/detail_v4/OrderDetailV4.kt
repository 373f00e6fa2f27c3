/*
 * Holds one order's detail as a mostly immutable data class, combining CRM and v2 detail models
 * with a list of sub-orders defined alongside it; every field has a default, so it can be built
 * with no arguments.
 */
package com.fensaren.data.order.model.detail_v4

import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.crm.model.InvoiceInfoModel
import com.fensaren.data.order.model.detail_v2.TimeInfo
import com.fensaren.data.order.model.detail_v2.BarTabInfoModel
import com.fensaren.data.order.model.detail_v2.OrderDetailBillModel
import com.fensaren.data.order.model.detail_v2.OrderDetailFareModel
import com.fensaren.data.order.model.detail_v2.OrderDetailFlag
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsModel
import com.fensaren.data.order.model.detail_v2.TableInfo

/**
 * Only fare is a var, non-null with a fresh OrderDetailFareModel default, so it can be replaced
 * after construction; order_by and pick_up_code are nullable yet default to an empty string rather
 * than null.
 */
data class OrderDetailV4(
    val bar_tab_id: String? = null,
    val bar_tab_info: BarTabInfoModel? = null,
    val bill_list: List<OrderDetailBillModel>? = null,
    val checkout_method: String? = null,
    val create_at: Long? = null,
    val customer: CustomerModel? = null,
    var fare: OrderDetailFareModel = OrderDetailFareModel(),
    val flag: OrderDetailFlag? = null,
    val number_of_diners: Int? = null,
    val order_by: String? = "",
    val order_id: String = "",
    val origin: String = "",
    val pick_up_code: String? = "",
    val status: String = "",
    val table: TableInfo? = null,
    val tips: OrderDetailTipsModel? = null,
    val type: String = "",
    val invoice_info: InvoiceInfoModel? = null,
    val sub_order_list: List<OrderDetailV4SubOrder>? = null,
    val cancel_info: OrderCancelInfo? = null,
    val times: TimeInfo? = null,
    val reminder_due_date: Long? = null
)
