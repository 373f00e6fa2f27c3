/*
 * Lists the kinds of bottom sheet the sub-order detail page can show.
 */
package com.fensaren.phone_order.fenveno.page

/** 底部弹窗类型枚举 */
enum class SubOrderSheetType {
    OpenPrice,   // 开放价格
    PrintOrder   // 打印订单
}
