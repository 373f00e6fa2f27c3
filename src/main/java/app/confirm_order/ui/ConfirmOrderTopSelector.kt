/*
 * Shows a header for the order confirmation screen: a 1dp gray divider above a white 54dp row
 * holding one line of text. The text is chosen from ConfirmOrderViewModel state by the fallback
 * chain below, and the layout only displays the result.
 */
package app.confirm_order.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.fensaren.data.shop.model.getDeliveryPlatformName
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel

@Composable
fun TableOrderTypeSelector() {

    // Without a key, viewModel() returns the instance scoped to the nearest ViewModelStoreOwner,
    // so this reads the same ConfirmOrderViewModel as other composables under that owner.
    val confirmOrderViewModel: ConfirmOrderViewModel = viewModel()

    // Table name first, then the delivery platform, then the order type.
    val title =
        confirmOrderViewModel.tableName.value.takeIf{ it.isNotEmpty()}
            ?: confirmOrderViewModel.selectedDeliveryPlatform.value?.let {  getDeliveryPlatformName(confirmOrderViewModel.selectedDeliveryPlatform.value?.platform ) }
                ?: confirmOrderViewModel.orderType
                .value.takeIf {
                    // Only the exact string "take-away" picks the takeaway label; any other order
                    // type, including an empty one, falls to dine-in. For example, an empty table
                    // name, no platform and "take-away" shows the takeaway label.
                    it == "take-away"
                }?.let {
                    stringResource(id = R.string.confirm_order_takeaway)

                } ?: stringResource(id = R.string.confirm_order_dine_in)


    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        // The fixed 54dp height keeps the header the same size whichever title is chosen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Takes the base theme style and overrides only its color, so font settings still come
            // from AppTypography.
            Text(
                text = title,
                style = AppTypography.textStyle().copy(color = AppColors.colorPrimaryVariant)
            )
        }
    }

}
