/*
 * Mutable holder of the ids and types that describe what to print for an order; every field starts
 * as an empty string.
 */
package com.fensaren.data.order.model

class OrderPrintModel {
    var orderId: String = ""//订单id
    var orderType:String = ""//订单类型
    var subType:String = ""
    var tableId:String = ""//表号
    var subOrderId:String = ""//子订单号
    var billId:String = ""//账单记录id
    var extendId:String = ""//扩展id
    var labelExtendId:String = ""
    var operatorId:String = ""//操作人id
    var orderSource:String = ""//订单来源
}
