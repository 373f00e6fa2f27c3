package com.fensaren.zenritra.split_order.model

import androidx.compose.runtime.MutableState
import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel

/**
 * 附加金额，导致订单总额变动的其他价格
 */
data class SplitAdditionalCost(
    val amount: MutableState<Long>,//附加费金额
    val name: String,//附加费名称
    val canSelect: Boolean, //是否可以部分扣款
    val isSelected: MutableState<Boolean>,//是否选中
    val originalAmount: Long,//原始附加费金额，系统计算金额，不可修改
    val callMethod: CalculateMethod,
    val tax: TaxModel? = null//如果是税费，记录税费对象
)
