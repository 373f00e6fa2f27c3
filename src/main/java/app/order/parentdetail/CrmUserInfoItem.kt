/*
 * Shows the CRM user's name and phone in the consignee contact layout, with dashes for missing
 * values.
 */
package app.order.parentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.orderdetail.view.ConsigneeContactInfo
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel

@Composable
fun LazyItemScope.CrmUserInfoItem(model: PhoneParentOrderDetailModel) {
    val crmUser = model.crm_user
    val name = crmUser?.name ?: "-"
    val phone = crmUser?.phone ?: "-"

    // The address is passed empty rather than a dash.
    ConsigneeContactInfo(
        userName = name,
        phoneNumber = phone,
        address = ""
    )
}
