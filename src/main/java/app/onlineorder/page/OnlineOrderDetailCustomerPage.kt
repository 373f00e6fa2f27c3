/*
 * Shows the customer tab of an online order detail screen. OnlineOrderDetailCustomerPage reads the
 * load state from OnlineOrderDetailViewModel and shows a loading view, an empty view or the page
 * content. PageContentView picks the contact fields from the loaded order and draws each non-empty
 * one as a label/value row through CustomerPageInfoView. Both composables call viewModel() with no
 * key, so inside the same owner they get the same view model instance.
 */
package app.onlineorder.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import util.bool.orFalse

/**
 * Draws the label above the value, 12dp apart, with 16dp padding on every side; the label uses the
 * secondary colour and the value the primary variant.
 */
@Composable
fun CustomerPageInfoView(label: String, value: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = label, style = AppTypography.label.copy(color = AppColors.colorSecondary))
        Text(text = value, style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
    }
}


@Composable
fun OnlineOrderDetailCustomerPage() {
    val orderViewModel: OnlineOrderDetailViewModel = viewModel()
    // NoLoading draws nothing, and any state not listed here shows the empty view placed 50dp down
    // from the top.
    when (orderViewModel.loadState.value) {
        LoadState.NoLoading -> {}
        LoadState.Loading -> CommonLoading(Modifier.fillMaxSize())
        LoadState.Completed -> PageContentView()
        else -> CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 50.dp))
    }
}


@Composable
fun PageContentView() {
    val orderViewModel: OnlineOrderDetailViewModel = viewModel()
    // If orderDetail is null, nothing is drawn, even when the load state is Completed.
    orderViewModel.orderDetail?.let { order ->
        // Use the delivery address contact when it has a name, otherwise fall back to the CRM user
        val isDelivery = order.delivery_address?.name?.isNotEmpty().orFalse()
        // Name and phone come from the same source. For example, a delivery address with name "A"
        // and no mobile gives an empty phone even when crm_user has one, so the phone row is
        // hidden.
        val name: String = if(isDelivery) order.delivery_address?.name ?: "" else order.crm_user?.name ?: ""
        val phone: String = if(isDelivery) order.delivery_address?.mobile ?: "" else order.crm_user?.phone ?: ""
        // Only delivery orders have an address, so orders that fall back to crm_user never show
        // the address row.
        val address: String = if(isDelivery) order.delivery_address?.let { getLocationDetail(it) } ?: "" else ""

        Column(
            modifier = Modifier.fillMaxSize().background(AppColors.colorGray),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Dividers follow the name and phone rows but not the address row, so when the
                // address is empty the last row shown still has a divider below it.
                if(name.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(id = R.string.address_name), name)
                    Divider(color = AppColors.colorGray)
                }
                if(phone.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(id = R.string.address_phone), phone)
                    Divider(color = AppColors.colorGray)
                }
                if(address.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(id = R.string.address_address), address)
                }
            }
        }
    }
}
