/*
 * Renders the consignee's contact block in a lazy list item from the order's consignee info,
 * showing a dash for each missing value.
 */
package app.order.parentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.orderdetail.view.ConsigneeContactInfo
import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel

@Composable
fun LazyItemScope.ConsigneeInfoItem(model: PhoneParentOrderDetailModel) {
    val consigneeInfo = model.consignee_info
    val name = consigneeInfo?.consignee_name ?: "-"
    val phone = consigneeInfo?.phone_number ?: "-"
    // The address is formatted only when present; a null consignee or address shows a dash.
    val address = consigneeInfo?.address?.let { getLocationDetail(it) } ?: "-"
    ConsigneeContactInfo(
        userName = name,
        phoneNumber = phone,
        address = address
    )
}
