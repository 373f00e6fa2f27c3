/*
 * Derives display strings for the table detail screens. resolvePickUpCode tries the model's own
 * pick_up_code first, then the last historical sub-order's code, then the last new sub-order's
 * code, and falls back to an empty string. tableLabel joins the table number with that code, and
 * originLabel maps a sub-order's origin to a localized role.
 */
package phone.table.detail

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.phone_table.R

//表名+订单PICK_UP_CODE
internal fun PhoneTableDetailModel?.tableLabel() = buildString {
    // A null model or any status other than UNPAID yields an empty label.
    if (this@tableLabel?.status == "UNPAID") {
        append(this@tableLabel?.table?.table_num ?: "")
        // Table_num A3 with code 12 gives A3(#12). An empty code gives just A3.
        append(if (this@tableLabel.resolvePickUpCode().isNotEmpty()) "(#${this@tableLabel.resolvePickUpCode()})" else "")
    }
}

// PICK_UP_CODE
internal fun PhoneTableDetailModel?.resolvePickUpCode(): String =
    this?.pick_up_code
        ?: this?.his_sub_orders?.firstOrNull()?.let { this?.his_sub_orders?.lastOrNull()?.pick_up_code }
        ?: this?.new_sub_orders?.firstOrNull()?.let { this?.new_sub_orders?.lastOrNull()?.pick_up_code }
        ?: ""

/**
 * An unknown or null origin returns an empty string.
 */
internal fun PhoneSubOrderDetailModel.originLabel(): String {
    val label = when (origin) {
        "merchant" -> StringUtils.getString(R.string.table_detail_waiter)
        "disoo", "e-menu" -> StringUtils.getString(R.string.table_detail_customer)
        else -> ""
    }
    return label
}
