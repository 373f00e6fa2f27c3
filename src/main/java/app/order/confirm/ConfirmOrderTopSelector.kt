/*
 * Shows a single-line label naming how the order will be served, with a divider above it. The
 * label is picked in a fixed order of priority from ConfirmOrderViewModel state: a table name
 * wins, then a selected delivery platform, then the take-away or dine-in string chosen by
 * orderType.
 */
package app.order.confirm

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
    val viewModel: ConfirmOrderViewModel = viewModel()
    // ifEmpty runs its block only when tableName is empty, so any non-empty table name hides the
    // platform and order type.
    val text = viewModel.tableName.value.ifEmpty {
        if (viewModel.selectedPlatform.value != null) {
            getDeliveryPlatformName(viewModel.selectedPlatform.value?.platform)
        } else {
            // Only the exact value "take-away" gives the take-away string. Example: tableName "",
            // selectedPlatform null and orderType "dine" or "" all end on the dine-in string.
            if (viewModel.orderType.value == "take-away") {
                stringResource(id = R.string.confirm_order_takeaway)
            } else {
                stringResource(id = R.string.confirm_order_dine_in)
            }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        // A fixed 54dp white row keeps the height the same whichever label is shown, with the text
        // centered vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(color = Color.White)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
        }
    }
}
