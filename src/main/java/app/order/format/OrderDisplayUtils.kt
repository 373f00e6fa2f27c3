/*
 * Turns order status codes and order origin data into localized display text taken from string
 * resources. Unknown or missing input gives an empty string rather than an error, so callers can
 * bind the result straight to a view.
 */
package app.order.format

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.phone_order.R

/**
 * 订单状态文案
 * 根据状态标识返回本地化的状态描述文本
 * 
 * @param status 订单状态标识
 * @return 本地化的状态描述
 */
fun getOrderStatusText(status: String?): String {
    // Matching is exact and case-sensitive. Null, or any unlisted code such as "paid" in lower
    // case, falls through to else and gives "".
    return when(status) {
        "UNPAID" -> StringUtils.getString(R.string.order_status_unpaid)
        "CONFIRMED" -> StringUtils.getString(R.string.order_status_confirmed)
        "PAID" -> StringUtils.getString(R.string.order_status_paid)
        "UNCONFIRMED" -> StringUtils.getString(R.string.order_status_unconfirmed)
        "CANCELLED" -> StringUtils.getString(R.string.order_status_cancel)
        "REFUNDED" -> StringUtils.getString(R.string.order_status_refunded)
        "ABNORMAL" -> StringUtils.getString(R.string.order_status_abnormal)
        else -> ""
    }
}

/**
 * 获取订单来源描述
 * 根据来源类型和操作人返回本地化的描述文本
 * "e-menu" 为 web 用户下单
 * "merchant" 为店员下单
 *
 * @receiver 订单详情数据
 * @return 本地化的来源描述，格式为 "来源:操作人" 或 "来源"；来源为空时返回空字符串
 */
fun PhoneSubOrderDetailModel.getOriginDescription(): String {
    if (origin.isNullOrBlank()) return ""

    val strings = mutableListOf<String>()

    // Origins other than "e-menu" and "merchant" add no label, so the result may be just the
    // operator name.
    when(origin) {
        "e-menu" -> strings.add(StringUtils.getString(R.string.order_by_web_customer))
        "merchant" -> strings.add(StringUtils.getString(R.string.order_waiter))
    }

    // 添加操作人信息
    if (!order_by.isNullOrBlank()) {
        strings.add(order_by!!)
    }

    // Example: origin "merchant" with order_by "A1" gives "<waiter text>:A1". An unknown origin
    // with order_by "A1" gives "A1". With no operator the result is the label alone.
    return strings.joinToString(":")
}
