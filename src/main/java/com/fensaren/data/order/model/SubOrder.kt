/*
 * Represents one sub-order inside an order; Gson fills its mutable properties from snake_case
 * keys, including dish items, status, sub-order id and total price.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class SubOrder(

    @SerializedName("create_at")
    var createAt:Long = 0,

    @SerializedName("creator")
    var creator:String? = "",

    @SerializedName("currency")
    var currency:String = "",

    @SerializedName("dishes_items")
    var dishesItems:List<DishesItem>?,

    @SerializedName("remark")
    var remark:String? = "",

    @SerializedName("source")
    var source:String = "",

    @SerializedName("status")
    var status:String = "",

    @SerializedName("sub_order_id")
    var subOrderId:String = "",

    @SerializedName("total_price")
    var totalPrice:Long = 0,

    @SerializedName("order_type")
    var orderType:String = ""
)
