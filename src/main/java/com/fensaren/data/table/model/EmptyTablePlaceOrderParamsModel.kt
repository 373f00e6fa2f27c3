/*
 * Holds what is needed to place an order on an empty table: the table's number and id, an optional
 * party size, and optional bar tab details with their pre-auth entries.
 */
package com.fensaren.data.table.model

import com.fensaren.data.order.model.detail_v2.PreAuthListItemModel
import java.io.Serializable

/**
 * Only tableNum and tableId must be given, and other fields default to null; Serializable lets the
 * whole set be passed on as one value.
 */
data class EmptyTablePlaceOrderParamsModel (
    val tableNum:String,
    val tableId:String,
    var peopleDiningNumber:Int? = null,
    //tab struct
    var barTabId:String? = null,
    var barTabName:String? = null,
    var barTabPreAuthAmount:Long? = null,
    var barTabStatus:String? = null,
    val pre_auth_list: List<PreAuthListItemModel>? = null
):Serializable
