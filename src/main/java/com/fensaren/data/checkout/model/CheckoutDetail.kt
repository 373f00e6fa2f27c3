/*
 * Holds one order's checkout details, combining the order's identifiers, its cashier checkout
 * records, a food-back record and a fare breakdown of the type used by the order-detail model.
 */
package com.fensaren.data.checkout.model

import com.fensaren.data.order.model.detail_v2.OrderDetailFareModel

/**
 * Every field has a default, so the class can be built with no arguments; most strings are
 * nullable but start empty, while delivery_platform and fare can never be null.
 */
data class CheckoutDetail(

    //订单 id
    var order_id: String? = "",
    //店铺 id
    var shop_id: String? = "",
    //桌号
    var table_num: String? = "",
    //取餐码
    var pick_up_code: String? = "",
    //原就餐方式
    var order_type: String? = "",
    //订单创建时间
    var create_at: Long? = 0,
    //收银结算记录列表
    var cashier_checkout_record_list: List<CheckoutRecordList>? = null,
    var food_back_record: FoodBackRecordModel? = null,
    //外卖平台
    var delivery_platform: String = "",
    //费用详情
    var fare:
            OrderDetailFareModel = OrderDetailFareModel(),
    var creator: String? = "",
    //最初结算源
    var origin: String? = "",
    var remark: String? = ""
)
