/*
 * Names the steps of a dish operation flow, one constant per step.
 */
package com.fensaren.phone_table.table_detail.ui.page

enum class DishesOperation {
	ChooseOperation, //外部入口
	ReturnFood, //退菜操作，下面对应退菜理由
	CancelOrder, //取消订单原因
	PrintOrder, //打印订餐单，类型选择
	PeopleDiningNumber, //重新设置就餐人数
}
