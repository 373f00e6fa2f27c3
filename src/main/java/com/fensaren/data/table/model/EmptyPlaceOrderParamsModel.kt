package com.fensaren.data.table.model

import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.order.model.detail_v2.PreAuthListItemModel
import java.io.Serializable

/**
 * 下单时 点餐参数信息
 */
data class EmptyPlaceOrderParamsModel(
    val isManualOrder: Boolean = false,
    val orderType: String? = null,
    val tableNum: String? = null,
    val tableId: String? = null,
    // 就餐人数
    var peopleDiningNumber: Int? = null,
    // 酒吧台ID
    var barTabId: String? = null,
    // 酒吧台名称
    var barTabName: String? = null,
    // 酒吧台 预授权金额
    var barTabPreAuthAmount: Long? = null,
    // 酒吧台 预授权状态
    var barTabStatus: String? = null,
    // 用户信息
    var customerModel: CustomerModel? = null,
    // 预授权信息
    val pre_auth_list: List<PreAuthListItemModel>? = null
): Serializable
