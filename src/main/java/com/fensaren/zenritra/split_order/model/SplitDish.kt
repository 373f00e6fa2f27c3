package com.fensaren.zenritra.split_order.model

import androidx.compose.runtime.MutableState
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.ExtraValues

/**
 * 分单页面中使用：带有选择数量、选择状态的菜品项
 */
data class SplitDish(
    val dishes_price: MutableState<Long>,//菜品选择好的价格
    val quantity: MutableState<Int>,//选择的数量
    val isSelected: MutableState<Boolean>, //是否选中
    val dish_id: String,//菜品id
    val dish_name: String,//菜品名
    val dish_attrs: List<String>,//菜品的规格属性
    val total_quantity: Int,//菜品总计的数量
    val dish_price: Long,//菜品原始单价
    val sub_order_id: String,//子订单ID
    val spec_name: String?,//规格名
    val extra_needing_list: List<ExtraValues>? = null,//属性值的价格列表
    val extra_option_list: List<ExtraValues>? = null,//扩展属性的价格列表
    val dishesItem: DishItem
)
