/*
 * Builds the receipt-settings part of the add-printer screen: an order-receipt section and a
 * kitchen-receipt section. Every composable gets the same AddPrinterViewModel through viewModel(),
 * so they share one instance within the same ViewModelStoreOwner. They draw from its Compose state
 * (isKitchenEnabled, isReceiptEnabled, kitchenReceipts, receiptModels and the two switch flags),
 * and reading .value during composition means a change in that state redraws the section. Each
 * click handler first clears focus to close the soft keyboard, then hands the action to the view
 * model, passing the Activity when the view model needs one.
 */
package app.printer.ipinput

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.paperTypeName

/**
 * Kitchen receipt section: a header that toggles the feature and, when it is on, one row per print
 * rule plus a button to add rules.
 */
@Composable
fun ElreNorView() {
    val focusManager = LocalFocusManager.current
    // The `as Activity` cast throws ClassCastException if the composition's context is not itself
    // an Activity, for example a wrapped context.
    val activity = LocalContext.current as Activity
    val viewModel: AddPrinterViewModel = viewModel<AddPrinterViewModel>()
    // A tap anywhere on this column that is not handled by a rule row toggles kitchen printing on
    // or off.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickableNoIndication { onKitchenSelectClick(focusManager, viewModel) }
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 4.dp)
        ) {
            // The icon shows the current isKitchenEnabled state; it changes because reading .value
            // makes this composable redraw when the flag flips.
            Image(
                painter = painterResource(
                    id = if (viewModel.isKitchenEnabled.value) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(id = R.string.printer_print_kitchen_receipt),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // Rule rows exist only while kitchen printing is enabled; otherwise the Spacer in the else
        // branch keeps the section's bottom spacing.
        if (viewModel.isKitchenEnabled.value) {
            // The index places the dividers and is passed to the edit handler so the view model
            // knows which rule is being changed.
            viewModel.kitchenReceipts.forEachIndexed { index, elreNor ->
                if (index != 0) {
                    Divider(
                        color = AppColors.colorGray,
                        modifier = Modifier
                            .padding(start = 36.dp)
                            .fillMaxWidth()
                            .height(1.dp)
                    )
                }
                // A start padding of 36dp lines the rule up with the header text: a 24dp icon plus
                // 12dp spacing.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableNoIndication {
                            onElreNorItemClick(
                                focusManager,
                                viewModel,
                                activity,
                                index,
                                elreNor
                            )
                        }
                        .padding(start = 36.dp, top = 16.dp, bottom = 16.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.weight(1f)
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Each receipt type in the rule gets one line with its name on the
                            // left and its copy count on the right.
                            elreNor.receiptList.forEach { orderReceiptModel ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(
                                        text = orderReceiptModel.paperTypeName,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        style = AppTypography.body.copy(color = AppColors.colorBackground),
                                        modifier = Modifier.weight(1f)
                                    )
                                    // The quantity is shown with an "x" prefix, so a quantity of 2
                                    // reads "x2".
                                    Text(
                                        text = "x" + orderReceiptModel.quantity,
                                        style = AppTypography.body.copy(color = AppColors.colorBackground)
                                    )
                                }
                            }
                        }
                        // This looks for the first entry whose pagerType is kitchen preparation or
                        // kitchen remove-dish. The product-scope text and the remark below are
                        // shown only when such an entry exists.
                        val dishIst = elreNor.receiptList.firstOrNull {
                            it.pagerType == PaperType.kitchen_preparation || it.pagerType == PaperType.kitchen_remove_dish
                        }

                        if (dishIst != null) {
                            // isPrintAllProducts chooses between the "all products" and "some
                            // products" captions.
                            val printAllProductText = if (elreNor.isPrintAllProducts) {
                                stringResource(id = R.string.printer_print_all_product)
                            } else {
                                stringResource(id = R.string.printer_print_some_product)
                            }
                            Text(
                                text = printAllProductText,
                                style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                                modifier = Modifier.padding(top = 8.dp)
                            )
                            val remark = elreNor.remark
                            // The remark is skipped when it is null, empty or only whitespace.
                            if (!remark.isNullOrBlank()) {
                                Text(
                                    text = remark,
                                    style = AppTypography.caption.copy(color = AppColors.colorSecondary),
                                    modifier = Modifier.padding(top = 6.dp)
                                )
                            }
                        }
                    }
                    // The chevron takes no clicks itself; the whole row carries the edit click.
                    Image(
                        painter = painterResource(id = R.drawable.ic_more_grey),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
    // This divider sits outside the column, so it is drawn under the section whether kitchen
    // printing is on or off.
    Divider(
        color = AppColors.colorGray,
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth()
            .height(1.dp)
    )
    // The add button shows only when kitchen printing is enabled and there are fewer than 10
    // rules: with 9 rules it appears, with 10 it is hidden.
    if (viewModel.isKitchenEnabled.value && viewModel.kitchenReceipts.size < 10) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
            modifier = Modifier
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 40.dp)
                .fillMaxWidth()
                .clip(AppShapes.smallShape)
                .background(AppColors.surfaceAlt)
                .clickableNoIndication { onAddPrintRuleClick(viewModel, activity) }
                .padding(vertical = 12.dp)
        ) {
            // The icon is tinted with the same color as the button label.
            Image(
                painter = painterResource(id = R.drawable.ic_receipt_add),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(AppColors.dividerAlt)
            )
            Text(
                text = stringResource(id = R.string.printer_add_print_rules),
                style = AppTypography.buttonMedium.copy(color = AppColors.dividerAlt)
            )
        }
    }
}

/**
 * Focus is cleared before toggling so an open text field loses its keyboard when the section
 * changes.
 */
private fun onKitchenSelectClick(focusManager: FocusManager, viewModel: AddPrinterViewModel) {
    //关闭软键盘
    focusManager.clearFocus()

    //切换点击状态
    viewModel.toggleKitchenEnabled()
}

/**
 * Opens editing for one kitchen rule, passing both its position and its model to the view model.
 */
private fun onElreNorItemClick(
    focusManager: FocusManager,
    viewModel: AddPrinterViewModel,
    activity: Activity,
    index: Int,
    elreNor: ElreNorModel
) {
    //关闭软键盘
    focusManager.clearFocus()

    //修改厨房单
    viewModel.editElreNor(activity, index, elreNor)
}

/**
 * Asks the view model to start adding a new kitchen rule, using the activity it needs for that.
 */
private fun onAddPrintRuleClick(viewModel: AddPrinterViewModel, activity: Activity) {
    //添加厨房单
    viewModel.addElreNor(activity)
}

/**
 * Order receipt section: a header that toggles the feature and, when it is on, a summary row
 * listing receipt types, copy counts and two option states.
 */
@Composable
fun OrderReceiptView() {
    val focusManager = LocalFocusManager.current
    val activity = LocalContext.current as Activity
    val viewModel: AddPrinterViewModel = viewModel<AddPrinterViewModel>()
    // A tap on the column outside the summary row toggles isReceiptEnabled.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickableNoIndication { onOrderSelectClick(focusManager, viewModel) }
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                painter = painterResource(
                    id = if (viewModel.isReceiptEnabled.value) R.drawable.ic_printer_selected else R.drawable.ic_printer_unselected
                ),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(id = R.string.printer_print_order_receipt),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // The summary row appears only while receipt printing is enabled, and tapping it calls
        // printReceipts on the view model.
        if (viewModel.isReceiptEnabled.value) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoIndication { onOrderPrintClick(focusManager, viewModel, activity) }
                    .padding(start = 36.dp, top = 20.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f)
                ) {
                    // receiptModels is shown as one line per type with its quantity, in the same
                    // format as the kitchen rules.
                    viewModel.receiptModels.forEach { orderReceiptModel ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = orderReceiptModel.paperTypeName,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                style = AppTypography.body.copy(color = AppColors.colorBackground),
                                modifier = Modifier.weight(1f)
                            )
                            Text(
                                text = "x" + orderReceiptModel.quantity,
                                style = AppTypography.body.copy(color = AppColors.colorBackground)
                            )
                        }
                    }
                    // These switches only display the view model flags and have no click handler,
                    // so a tap on them falls through to the surrounding row's click.
                    SwitchStatusItemView(
                        title = stringResource(id = R.string.printer_setting_is_print_other_device_order),
                        checked = viewModel.printOtherDeviceOrder.value
                    )
                    SwitchStatusItemView(
                        title = stringResource(id = R.string.printer_setting_is_print_not_merchant_place_order),
                        checked = viewModel.printNotMerchantPlaceOrder.value
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_more_grey),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
    // The divider is drawn below the section whether or not the details are expanded.
    Divider(
        color = AppColors.colorGray,
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth()
            .height(1.dp)
    )
}

/**
 * Emits the order section first and the kitchen section second. There is no wrapping container, so
 * the caller's layout decides how they are arranged.
 */
@Composable
fun PrinterReceiptView() {
    //小票单
    OrderReceiptView()

    //厨房小票
    ElreNorView()
}

/**
 * A read-only row with a single-line title, cut with an ellipsis when too long, and an open or
 * closed switch image on the right.
 */
@Composable
fun SwitchStatusItemView(title: String, checked: Boolean) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            text = title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = AppTypography.body.copy(color = AppColors.colorBackground),
            modifier = Modifier.weight(1f)
        )
        // The tint is applied only when checked; the closed image keeps its own colors.
        Image(
            painter = painterResource(id = if (checked) R.drawable.ic_receipt_setting_open else R.drawable.ic_receipt_setting_close),
            contentDescription = null,
            colorFilter = if (checked) ColorFilter.tint(AppColors.dividerAlt) else null
        )
    }
}

/**
 * Focus is cleared first to close the keyboard, then order receipt printing is toggled.
 */
private fun onOrderSelectClick(focusManager: FocusManager, viewModel: AddPrinterViewModel) {
    //关闭软键盘
    focusManager.clearFocus()

    //切换点击状态
    viewModel.toggleReceiptEnabled()
}

/**
 * Closes the keyboard, then asks the view model to print receipts using the activity.
 */
private fun onOrderPrintClick(
    focusManager: FocusManager,
    viewModel: AddPrinterViewModel,
    activity: Activity
) {
    //关闭软键盘
    focusManager.clearFocus()

    //打印小票
    viewModel.printReceipts(activity)
}
