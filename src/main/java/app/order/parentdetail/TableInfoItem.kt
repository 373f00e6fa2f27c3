/*
 * Builds the order detail header in a lazy list item from the table number, pick-up code, employee
 * remark and urge flag.
 */
package app.order.parentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.orderdetail.view.NormalOrderDetailHeader
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel

@Composable
fun LazyItemScope.TableInfoItem(model: PhoneParentOrderDetailModel) {
    val tableNum = model.table?.table_num ?: ""
    val pickUpCode = model.pick_up_code ?: ""
    // The memo stays nullable, while the other fields get defaults; a missing flag means not
    // urged.
    val memo = model.employee?.remark
    val isUrge = model.flag?.is_urge ?: false
    
    NormalOrderDetailHeader(
        tableNum = tableNum,
        memo = memo,
        pickUpCode = pickUpCode,
        isUrge = isUrge
    )
}
