/*
 * Renders the order cart as a scrolling panel whose height is fixed at half the screen, with one
 * block for each entry in the shared PlaceOrderViewModel's selectedDishes map. Each block shows
 * the dish name, a weight prefix for weighed dishes, its attribute tags, its price and a quantity
 * stepper. Stepper presses are not applied here: they go to viewModel.operateDishes along with the
 * entry's full selection, and the panel re-renders from the view model's data. When the map
 * becomes empty, the caller's close callback is invoked.
 */
package app.placeorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import app.order.view.DishesAttrTag
import app.theme.AppColors
import app.theme.AppTypography
import app.date.CurrencyFormatter
import app.widget.SurfaceBox

@Composable
fun PlaceOrderShoppingCar(
    close: () -> Unit,
) {
    // Half of ScreenUtils.getScreenHeight(), converted from pixels to dp with the current density, becomes the fixed
    // height of the cart panel.
    val screenHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 2).toDp() }
    // viewModel() without a key returns the PlaceOrderViewModel scoped to the current
    // ViewModelStoreOwner. The cart therefore reads the same selections as any other composable
    // under that owner that requests this type.
    val viewModel = viewModel<PlaceOrderViewModel>()
    val selectedDishes = viewModel.selectedDishes

    // Close the cart once it has been emptied
    LaunchedEffect(viewModel.selectedDishes.size){
        // The effect runs on first composition as well as on every change of size, so a cart
        // opened with no entries calls close immediately.
        if (viewModel.selectedDishes.size == 0){
            close()
        }
    }

    // The height is fixed and verticalScroll is added, so content taller than half the screen
    // scrolls inside the panel. Padding is applied after the scroll modifier, so the padding
    // scrolls along with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(screenHeight)
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(R.string.place_order_my_list),
            modifier = Modifier.padding(horizontal = 2.dp, vertical = 0.dp),
            style = AppTypography.defaultStyle().copy(
                color = AppColors.getColorPrimaryVariant()
            )
        )

        // Each value of selectedDishes emits one block made of a title, optional tags, a price row
        // and a divider. Blocks appear in the map's iteration order.
        selectedDishes.values.map { it ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight span and the name span share a single Text, so a long name and its
                // prefix together are cut to two lines with an ellipsis.
                Text(
                    text = buildAnnotatedString {
                        // For weighed dishes, a null weight is shown as 0. For example, weight 1.5
                        // with weight_unit "kg" produces "(", then 1.5 formatted to tipsRatioCount
                        // decimals, then "kg) ", all placed before the name in the weight style.
                        if (it.dish.is_weight_dishes) {
                            withStyle(
                                style = SpanStyle(
                                    color = AppColors.getColorPrimary(),
                                    fontSize = AppTypography.weightStyle().fontSize,
                                    fontWeight = AppTypography.weightStyle().fontWeight,
                                )
                            ) {
                                append("(${CurrencyFormatter.formatNumber(it.weight ?: 0.0, CurrencyFormatter.tipsRatioCount)}${it.dish.weight_unit}) ")
                            }
                        }
                        withStyle(
                            style = SpanStyle(
                                color = AppColors.getColorPrimaryVariant(),
                                fontSize = AppTypography.nameStyle().fontSize,
                                fontWeight = AppTypography.nameStyle().fontWeight
                            )
                        ) {
                            append(it.dish.name)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 2.dp, top = 16.dp, end = 2.dp, bottom = 0.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // The tag box is hidden only when all three selections are absent. Null and empty
                // are treated alike for options and needs, but selectedSku is checked only for
                // null.
                if(!(it.selectedSku == null
                            && it.selectedOptions.isNullOrEmpty()
                            && it.selectedNeeds.isNullOrEmpty())) {
                    SurfaceBox(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 2.dp, vertical = 8.dp),
                        corner = 8.dp,
                        spacing = 8.dp
                    ){
                        // The names come from the view model on every recomposition of this box,
                        // and each name becomes one DishesAttrTag.
                        val tags = viewModel.getSelectedAttributeNames(it.selectedSku, it.selectedOptions, it.selectedNeeds)
                        tags.map { tag ->
                            DishesAttrTag(tag)
                        }
                    }
                }


                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = CurrencyFormatter.formatPrice(it.price.value),
                        style = AppTypography.defaultStyle().copy(
                            color = AppColors.getColorPrimaryVariant(),
                        ),
                    )


                    // The stepper's upper limit is 1 for weighed dishes and 99 for all others. Its
                    // operate value is forwarded together with every field of this entry. The
                    // shown quantity and price come from quantity.value and price.value, not from
                    // any local state.
                    DishesAdder(
                        it.quantity.value,
                        max = if(it.dish.is_weight_dishes) 1 else 99
                    ){ operate ->
                        viewModel.operateDishes(
                            operate = operate,
                            openPrice = it.openPrice,
                            weight = it.weight,
                            dish = it.dish,
                            selectedSku = it.selectedSku,
                            selectedOptions = it.selectedOptions,
                            selectedNeeds = it.selectedNeeds,
                            seatNumber = it.seatNumber
                        )
                    }


                }

                // A 1dp gray divider closes every entry, including the last one.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = AppColors.getColorGray()
                )

            }
        }
    }
}
