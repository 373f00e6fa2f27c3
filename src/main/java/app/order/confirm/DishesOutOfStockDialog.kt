/*
 * Shows a modal dialog listing the cart dishes that failed during order confirmation, taken from
 * the confirm-order view model's observable list. The outer composable gets the view model and
 * passes both the list and the model to the content composable, so the dialog reads and changes
 * one shared state. The content draws a warning header and a count message. Below them it shows a
 * scrollable list of the dishes and a reorder button. The button asks the view model to remove
 * those dishes and then clears the dialog's visibility flag.
 */
package app.order.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.phone_order.R
import com.fensaren.phone_order.confirm_order.view_model.ConfirmOrderViewModel

@Composable
fun DishesOutOfStockDialog() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this dialog
    // shares failedDishes with other callers in that scope instead of holding its own copy.
    val model: ConfirmOrderViewModel = viewModel()
    val failedDishes: SnapshotStateList<ShoppingCarDishes> = model.failedDishes
    // The dismiss callback is empty, so back presses and taps outside do nothing here, and the
    // reorder button is the way out in this code.
    Dialog({ }) {
        DishesOutOfStockContent(failedDishes, model)
    }
}

@Composable
fun DishesOutOfStockContent(
    dishesList: SnapshotStateList<ShoppingCarDishes>,
    viewModel: ConfirmOrderViewModel
) {
    Column(
        modifier = Modifier
            .width(320.dp)
            .heightIn(max = 440.dp)
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .padding(horizontal = 12.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_warming),
            contentDescription = null,
            modifier = Modifier.size(44.dp)
        )
        Text(
            text = stringResource(R.string.confirm_order_order_failed),
            modifier = Modifier.padding(top = 8.dp),
            style = AppTypography.title.copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        // The count comes from the observed list's size, so this text recomposes when dishes are
        // added or removed. For example, three failed dishes pass "3".
        Text(
            text = stringResource(R.string.confirm_order_product_updated, dishesList.size.toString()),
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.body.copy(
                color = AppColors.colorSecondary
            )
        )
        // weight(1f, false) lets this list shrink to fit inside the 440dp height cap without
        // stretching when it is short, so the button below stays on screen while long lists
        // scroll.
        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .weight(1f, false)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            dishesList.forEach { dishes ->
                ConfirmDishesItem(
                    dish = dishes
                )
            }
        }
        // The list given to removeInvalidDishes is the view model's own failedDishes instance, so
        // the view model acts on the same state this dialog renders.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.confirm_order_reorder),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            onClick = {
                // Drop the unavailable dishes and close the dialog
                viewModel.removeInvalidDishes(dishesList)
                viewModel.dialogVisible.value = false
            }
        )
    }
}
