/*
 * Shows the customer contact section of an online order detail screen. The top composable reads
 * the load state of the shared OnlineOrderDetailViewModel and, once loading is complete, hands
 * over to PageContentView, which reads orderDetail from that same view model. PageContentView
 * picks one contact source, then draws a titled row through CustomerPageInfoView for each
 * non-empty value.
 */
package online_synorio.page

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

import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel

@Composable
fun OnlineOrderDetailCustomerPage() {
    val orderViewModel = viewModel<OnlineOrderDetailViewModel>()
    val state = orderViewModel.loadState.value
    // Branches on loadState only. The order itself is read later by PageContentView, so a null
    // order in the Completed state draws nothing.
    when (state) {
        // NoLoading draws nothing, not even the empty view.
        LoadState.NoLoading -> {}
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            PageContentView()
        }

        else -> {
            // Every state other than the three above falls through to the empty placeholder,
            // pushed 50dp down.
            CommonEmpty(
                modifier = Modifier.fillMaxSize()
                    .padding(top = 50.dp)
            )
        }
    }

}

@Composable
private fun PageContentView() {
    // viewModel() with no key returns the instance already held by the nearest
    // ViewModelStoreOwner, so this is the view model the parent read loadState from.
    val orderViewModel = viewModel<OnlineOrderDetailViewModel>()
    val order = orderViewModel.orderDetail
    if (order != null) {
        val name: String
        val mobile: String
        val address: String
        val orderAddress = order.delivery_address
        // Prefer the delivery address contact; fall back to the CRM user without an address
        if (orderAddress?.name?.isNotEmpty() == true) {
            // Mobile and location come from the delivery address even when they are empty, and are
            // never mixed with CRM user fields.
            name = orderAddress?.name ?: ""
            mobile = orderAddress?.mobile ?: ""
            address = orderAddress?.getLocationDetail() ?: ""
        } else {
            // Example: a delivery address with an empty name yields the CRM user's name and phone,
            // and the address row is hidden.
            name = order.crm_user?.name ?: ""
            mobile = order.crm_user?.phone ?: ""
            address = ""
        }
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
                // If all three values are empty, the white column is still drawn but holds no
                // rows.
                if (name.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(R.string.address_name), name)
                    // Only the name and phone rows get dividers, so a lone name row still has a
                    // divider beneath it.
                    Divider(
                        color = AppColors.colorGray,
                    )
                }
                if (mobile.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(R.string.address_phone), mobile)
                    Divider(
                        color = AppColors.colorGray
                    )
                }
                if (address.isNotEmpty()) {
                    CustomerPageInfoView(stringResource(R.string.address_address), address)
                }
            }
        }
    }
}

/**
 * Draws one label above its value, inset 16dp with 12dp between them.
 */
@Composable
fun CustomerPageInfoView(title: String, content: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = AppTypography.title.copy(
                color = AppColors.colorSecondary
            )
        )
        Text(
            text = content,
            style = AppTypography.body.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}
