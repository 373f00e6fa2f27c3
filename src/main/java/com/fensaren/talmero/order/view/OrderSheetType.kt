package com.fensaren.talmero.order.view

/**
 * Identifies which order sheet to show, one value per action.
 */
enum class OrderSheetType {
    Refund,             // 退款
    SaleReversal,
    RefundMethod,       // 退款方式
    OpenPriceModify,      // 修改时价
    CancelOrder,        // 取消订单
    PrintOrder,         // 打印订单
    EditTips,           // 编辑小费
    Receipt,
    MoreAction          // 更多操作
}
