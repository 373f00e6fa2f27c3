/*
 * Shows a modal warning listing the dishes held in the view model's invalidDishes, with an icon, a
 * title, a count message, a scrollable row per dish and a reorder button. The view model comes
 * from viewModel(), so this is the instance scoped to the current ViewModelStoreOwner, and its
 * state is shared with other composables that request it the same way. The reorder button passes
 * the same list to removeDishesAndReCalculate and then sets hasInvalidDishes to false.
 */
package app.confirm_order.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel
import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

@Composable
fun DishesOutOfStockDialog() {
    val model: ConfirmOrderViewModel = viewModel()
    val list = model.invalidDishes
    // The dismiss handler is empty, so back presses and taps outside the dialog do nothing; the
    // reorder button is the only action this dialog offers.
    Dialog(onDismissRequest = { }) {
        Column(
            modifier = Modifier
                .width(320.dp)
                .heightIn(max = 440.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painter = painterResource(id = R.drawable.ic_warming),
                contentDescription = null,
                modifier = Modifier.size(44.dp))
            Text(
                text = stringResource(id = R.string.confirm_order_order_failed),
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.heading()
                    .copy(color = AppColors.colorPrimaryVariant),
            )
            // The dish count fills the format argument as a string, so three invalid dishes pass
            // "3".
            Text(
                text = stringResource(id = R.string.confirm_order_product_updated,
                    "${list.size}"),
                modifier = Modifier.padding(top = 8.dp),
                style = AppTypography.body()
                    .copy(color = AppColors.colorSecondary),
                textAlign = TextAlign.Center,
            )

            // weight(1f, false) lets the list take at most the height left under the 440dp cap
            // without stretching when short. When it is longer, it scrolls, keeping the button on
            // screen.
            Column(modifier = Modifier
                .padding(top = 8.dp)
                .weight(1f, false)
                .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                for (item in list) {
                    ShoppingCarDishesItem(data = item)
                }
            }
            // The click removes the dishes first and only then clears hasInvalidDishes, using the
            // list read when this dialog was composed.
            CommonButton(modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.confirm_order_reorder),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                onClick = {
                    model.removeDishesAndReCalculate(list)
                    model.hasInvalidDishes.value = false
                })
        }
    }
}
