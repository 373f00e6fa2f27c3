/*
 * Builds display strings for a phone table detail: the pick-up code, a label for unpaid tables and
 * the origin label of a sub-order.
 */
package app.table

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.phone_table.R

/**
 * The table's own pick_up_code comes first, then the last historical sub-order's code, then the
 * last new sub-order's code, then an empty string. For example, a null table code with historical
 * codes A and B gives B.
 */
fun getPickUpCode(model: PhoneTableDetailModel?): String {
    val tableCode = model?.pick_up_code
    var hisLastSubOrderCode: String? = null
    var newLastSubOrderCode: String? = null
    var newFirstSubOrder = model?.new_sub_orders?.firstOrNull()
    var hisFirstSubOrder = model?.his_sub_orders?.firstOrNull()
    if (hisFirstSubOrder !== null) {
        hisFirstSubOrder = model?.his_sub_orders?.lastOrNull()
        hisLastSubOrderCode = hisFirstSubOrder?.pick_up_code
    }
    if (newFirstSubOrder !== null) {
        newFirstSubOrder = model?.new_sub_orders?.lastOrNull()
        newLastSubOrderCode = newFirstSubOrder?.pick_up_code
    }
    return (tableCode
        ?: hisLastSubOrderCode)?.let { it } ?: newLastSubOrderCode?.let { it } ?: ""
}

fun getUnpaidTableLabel(model: PhoneTableDetailModel?): String {
    val pickUpCode = if (getPickUpCode(model).isNotEmpty()) {
        "(#${getPickUpCode(model)})"
    } else ""
    // Only status exactly UNPAID gets a label: the table number followed by the code in
    // parentheses, e.g. 12(#B).
    return if ((model?.status == "UNPAID")) {
        "${model.table?.table_num ?: ""}${pickUpCode}"
    } else ""
}

fun PhoneSubOrderDetailModel.getOriginLabel(): String {
    return when (origin) {
        "merchant" -> StringUtils.getString(R.string.table_detail_waiter)
        "e-menu" -> StringUtils.getString(R.string.table_detail_customer)
        else -> ""
    }
}
