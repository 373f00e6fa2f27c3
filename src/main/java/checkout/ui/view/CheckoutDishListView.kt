/*
 * Shows a scrollable list of the order's dishes with a close icon over its top-right corner. The
 * dishes come from the checkout view model's fee calculator for the previous index. The split type
 * and previous index decide whether the first row is marked. Tapping the icon only calls the
 * caller's onClose.
 */
package checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.order.view.TableSeatOrderDishesItem
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.x
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

@Composable
fun CheckoutDishListView(
    onClose: () -> Unit,
) {
    // viewModel() returns the CheckoutViewModel held by the current ViewModelStoreOwner, so other
    // composables under that owner read the same state.
    val model: CheckoutViewModel = viewModel()
    val density = LocalDensity.current
    // The list may take at most four fifths of this height
    val maxHeight = with(density) { (x.b() / 5 * 4).toDp() }
    // By De Morgan this equals "split type is seat, or previousIndex is not null". A non-seat
    // split with a null previousIndex gives false.
    val show = !(model.splitOrderTypeState.value != SplitOrderType.seat && model.previousIndex == null)

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The height cap comes before verticalScroll, so a dish list taller than maxHeight scrolls
        // inside the cap instead of growing the Box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Spacer(modifier = Modifier.height(24.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.order_detail),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // previousIndex may be null here too and is passed through unchanged. Only the row at
            // index 0 can get true as the third flag, and only when show holds.
            model.getFeeCalculator2(model.previousIndex).splitDishes().forEachIndexed { index, s ->
                TableSeatOrderDishesItem(
                    index,
                    false,
                    show && index == 0,
                    false,
                    s.dishesItem,
                )
            }


            // This blank space ends the scrolled content, so the last dish can scroll up clear of
            // the bottom edge.
            Spacer(modifier = Modifier.height(100.dp))
        }

        // Declared after the Column in the Box, so it is drawn above the list and stays in place
        // while the list scrolls.
        Image(
            painter = painterResource(id = com.fensaren.talmero.R.drawable.ic_choose_seat_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .clickableNoIndication {
                    onClose.invoke()
                }
        )
    }
}
