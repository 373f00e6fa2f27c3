/*
 * Holds the same three nullable fields as PackageFee.
 */
package com.fensaren.data.shop.model

data class PackageFeeModel (

    //   订单类型
    val order_types:List<String>?,
    val taken_type:String?,
    val value:String?
)
