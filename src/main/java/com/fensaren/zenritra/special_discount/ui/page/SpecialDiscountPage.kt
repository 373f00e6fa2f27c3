/*
 * Builds the special discount screen, where dishes are selected and a discount setting is applied
 * to them through a modal bottom sheet. SpecialDiscountPage wraps a Scaffold in the sheet layout.
 * The sheet lists the view model's discount settings, and picking one applies it and then hides
 * the sheet. PageContentView draws the dish rows and sends selection and clearing back to the view
 * model, while SpecialDiscountBottomBarView shows the total discount. Each composable calls
 * viewModel(), so within one ViewModelStoreOwner they all read and change the same
 * SpecialDiscountViewModel state.
 */
package com.fensaren.zenritra.special_discount.ui.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.project_common.utils.PriceFormatter
import app.discount.ui.SelectSpecialDiscountSheetView
import app.discount.ui.SpecialDiscountListItemParentView
import app.theme.AppColors
import app.theme.AppTypography
import kotlinx.coroutines.launch

@Composable
fun SpecialDiscountPage() {
    // The Activity is captured here because finishing with a result needs it, and the button
    // callbacks below run outside composition, where LocalContext cannot be read.
    val viewModel: SpecialDiscountViewModel = viewModel()
    // The context must be an Activity or this cast throws ClassCastException, so the page has to
    // be hosted directly in an Activity.
    val activity = LocalContext.current as Activity

    CommonModalBottomSheetLayout(
        sheetContent = { sheetState, sheetScope ->
            viewModel.discountSettingList?.let {
                // The sheet shows this list only when discountSettingList is non-null; otherwise
                // the sheet content is empty. Hiding runs in the same sheetScope used to show the
                // sheet, so opening and closing share one coroutine scope.
                SelectSpecialDiscountSheetView(
                    specialDiscountSettingList = it,
                    cancelOnClick = { sheetScope.launch { sheetState.hide() } },
                    onClick = { settingModel ->
                        viewModel.applyDiscount(settingModel)
                        sheetScope.launch { sheetState.hide() }
                    },
                )
            }
        },
        content = { sheetState, sheetScope ->
            Scaffold(
                topBar = SpecialDiscountPageComposables.titleLambda,
                bottomBar = {
                    Column(
                        modifier = Modifier.fillMaxWidth().background(Color.White),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Divider(color = AppColors.colorGray)
                        // totalAmount is read as state, so this row recomposes whenever the view
                        // model updates the total.
                        SpecialDiscountBottomBarView(amount = viewModel.totalAmount.value)
                        Divider(color = AppColors.colorGray)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The selection check is read once per recomposition and guards both
                            // the enabled flag and the click handler, so the sheet never opens
                            // with nothing selected.
                            val hasSelection = viewModel.selectedDishMap.isNotEmpty()
                            // While loading is true there are two buttons: an outlined
                            // set-discount button and a save-and-exit button. Otherwise only a
                            // primary set-discount button is shown.
                            if (viewModel.loading.value) {
                                CommonButton(
                                    text = stringResource(R.string.pay_set_discount),
                                    style = ButtonStyle.OutlineAccent,
                                    size = ButtonSize.Large,
                                    enabled = hasSelection,
                                    onClick = {
                                        if (hasSelection) {
                                            // Opening the sheet must run in sheetScope, because
                                            // the sheet's state changes through a coroutine tied
                                            // to the sheet layout.
                                            sheetScope.launch { showSheet(sheetState) }
                                        }
                                    },
                                    modifier = Modifier.weight(1f),
                                )
                                // Each button has weight 1f in the Row, so the two buttons split
                                // the row width equally, with a 10.dp gap between them.
                                CommonButton(
                                    text = stringResource(R.string.pay_save_and_exit),
                                    size = ButtonSize.Large,
                                    onClick = { viewModel.finishWithResult(activity) },
                                    modifier = Modifier.weight(1f),
                                )
                            } else {
                                CommonButton(
                                    text = stringResource(R.string.pay_set_discount),
                                    style = ButtonStyle.Primary,
                                    size = ButtonSize.Large,
                                    enabled = hasSelection,
                                    onClick = {
                                        if (hasSelection) {
                                            sheetScope.launch { showSheet(sheetState) }
                                        }
                                    },
                                    modifier = Modifier.weight(1f),
                                )
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                content = SpecialDiscountPageComposables.bottomPaddingLambda,
            )
        }
    )
}

/**
 * Lists the two header items followed by one row per dish. Every row gets the view model's
 * callbacks for selecting dishes, toggling a single dish and clearing a dish's discount.
 */
@Composable
fun PageContentView(bottomPadding: Dp) {
    val viewModel: SpecialDiscountViewModel = viewModel()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = bottomPadding),
    ) {
        item(content = SpecialDiscountPageComposables.tipsLambda)
        item(content = SpecialDiscountPageComposables.dishesHintLambda)
        val dishes = viewModel.dishList
        // A divider is drawn before every row except the first, so three dishes get two dividers.
        itemsIndexed(dishes) { i, dish ->
            if (i != 0) {
                Divider(color = AppColors.colorGray, startIndent = 12.dp)
            }
            // The selected keys are copied into a new list for each row, so each row sees the
            // selection as it stood when that row was composed.
            SpecialDiscountListItemParentView(
                item = dish,
                selectIds = viewModel.selectedDishMap.keys.toList(),
                isSplit = viewModel.isDishesInclusiveTax(),
                onParentClick = { selected -> viewModel.selectDishes(selected) },
                onSubItemClick = { model -> viewModel.toggleDishSelection(model) },
                onDelete = { model -> viewModel.clearDishDiscount(model) },
            )
        }
    }
}

/**
 * Shows a fixed label on the left, taking all the spare width, and the amount on the right.
 */
@Composable
fun SpecialDiscountBottomBarView(amount: Long) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.pay_special_discount),
            modifier = Modifier.weight(1f),
            style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
        )
        // The amount is formatted with its currency symbol and a minus sign is put in front. For
        // example, an amount of 0 still shows as a minus sign followed by the formatted zero.
        Text(
            text = "-${PriceFormatter.formatWithSymbol(amount)}",
            style = AppTypography.subtitle.copy(color = AppColors.colorOnPrimary),
        )
    }
}
