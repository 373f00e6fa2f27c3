/*
 * Renders the receipt settings of a printer setup screen in Jetpack Compose: an order-receipt
 * block followed by a kitchen-receipt block, each closed by an indented divider. Both blocks get
 * AddPrinterViewModel through viewModel(), read its enabled flags, receipt lists and switch values
 * while composing, and pass taps to view-model methods that toggle a section or open an editor
 * with the host Activity. Each tap handler except the add-rule button clears keyboard focus before
 * calling the view model. The composables keep no state of their own, so what is drawn comes from
 * the view model's fields as read at composition time.
 */
package ipinput.view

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ui.modifier.clickableNoIndication
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.add_printer.view_model.AddPrinterViewModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.paperTypeName

/**
 * Kitchen-receipt section. It shows a header that toggles the feature. While the feature is
 * enabled, it adds one tappable entry per rule in kitchenReceipts and then an add-rule button,
 * which is shown only while there are fewer than 10 rules.
 */
@Composable
fun ElreNorView() {
    val focusManager = LocalFocusManager.current
    // The as cast throws ClassCastException when the nearest context is not an Activity. The
    // Activity is needed because it is passed to the view model's open calls.
    val context = LocalContext.current as Activity
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so this is the
    // same object OrderReceiptView reads when both are composed under the same owner.
    val viewModel = viewModel<AddPrinterViewModel>()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickableNoIndication {
                // Clearing focus first dismisses any focused input before the section's enabled
                // state is flipped.
                focusManager.clearFocus()
                viewModel.toggleKitchenReceipts()
            }
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(
                    if (viewModel.kitchenReceiptsEnabled.value) {
                        R.drawable.ic_printer_selected
                    } else {
                        R.drawable.ic_printer_unselected
                    }
                ), contentDescription = null
            )
            Text(
                text = stringResource(R.string.printer_print_kitchen_receipt),
                style = AppTypography.title().copy(color = AppColors.colorPrimaryVariant)
            )
        }
        // Rule entries are composed only while kitchen receipts are enabled. Otherwise a 16 dp
        // spacer takes their place, so the header keeps its bottom spacing.
        if (viewModel.kitchenReceiptsEnabled.value) {
            // The index serves two purposes: it suppresses the divider before the first entry, and
            // it is passed to openElreNor along with the item. An empty list draws nothing below
            // the header except the add button.
            viewModel.kitchenReceipts.forEachIndexed { index, item ->
                val receipts = item
                // Dividers sit only between entries, so three rules give dividers before indices 1
                // and 2, two in total. The 36 dp indent equals the header's 24 dp icon plus its 12
                // dp spacing, which lines the divider up with the title text.
                if (index != 0) {
                    Divider(
                        modifier = Modifier
                            .padding(start = 36.dp)
                            .fillMaxWidth()
                            .height(1.dp), color = AppColors.colorGray
                    )
                }
                // The whole entry row is one click target, and its 36 dp start padding uses the
                // same alignment as the dividers.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableNoIndication {
                            focusManager.clearFocus()
                            // The handler receives the host Activity, the entry's position in
                            // kitchenReceipts and the entry itself.
                            viewModel.openElreNor(context, index, item)
                        }
                        .padding(start = 36.dp, top = 16.dp, bottom = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // weight(1f) gives this column all the width left after the 16 dp gap and the
                    // 16 dp arrow icon, so long content cannot push the arrow out of the row.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Each receipt in the rule gets one line: the paper type name on the
                            // left, truncated to a single line with an ellipsis, and the copy
                            // count on the right. For example, quantity 2 shows as "x2".
                            receipts.receiptList.forEach { printer ->
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        modifier = Modifier.weight(1f),
                                        text = printer.paperTypeName,
                                        style = AppTypography.body().copy(
                                            color = AppColors.colorBackground
                                        ),
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    Text(
                                        text = "x${printer.quantity}",
                                        style = AppTypography.body().copy(
                                            color = AppColors.colorBackground
                                        )
                                    )
                                }
                            }
                        }
                        // Product selection and remark are only shown when a kitchen preparation or dish-removal receipt is present
                        val dishPrinter = receipts.receiptList.firstOrNull {
                            // One match anywhere in receiptList is enough. A rule that mixes a
                            // kitchen preparation receipt with other paper types still shows the
                            // product and remark lines.
                            it.pagerType == PaperType.kitchen_preparation ||
                                    it.pagerType == PaperType.kitchen_remove_dish
                        }
                        if (dishPrinter != null) {
                            // isPrintAllProducts chooses between the all-products and the
                            // some-products label. Exactly one of the two is always shown for a
                            // qualifying rule.
                            Text(
                                modifier = Modifier.padding(top = 8.dp),
                                text = if (receipts.isPrintAllProducts) {
                                    stringResource(R.string.printer_print_all_product)
                                } else {
                                    stringResource(R.string.printer_print_some_product)
                                },
                                style = AppTypography.subtitle().copy(
                                    color = AppColors.colorSecondary
                                )
                            )
                            // Copying the property into a local val lets the isNullOrBlank check
                            // smart-cast it to non-null for the Text below.
                            val remark = receipts.remark
                            // Null, empty and whitespace-only remarks are all skipped, so a remark
                            // of spaces adds no blank line.
                            if (!remark.isNullOrBlank()) {
                                Text(
                                    modifier = Modifier.padding(top = 6.dp),
                                    text = remark,
                                    style = AppTypography.subtitle().copy(
                                        color = AppColors.colorSecondary
                                    )
                                )
                            }
                        }
                    }
                    // The trailing chevron sits inside the clickable row, so tapping it also opens
                    // the entry.
                    Image(
                        modifier = Modifier.size(16.dp),
                        painter = painterResource(R.drawable.ic_more_grey),
                        contentDescription = null
                    )
                }
            }
        } else {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
    // This divider is a sibling of the column rather than a child, so it lies outside the white
    // background and the toggle click area. These composables emit several top-level nodes, and
    // the calling layout decides how they are arranged.
    Divider(
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth()
            .height(1.dp), color = AppColors.colorGray
    )
    // The add button needs the feature enabled and a rule count below 10. With 9 rules it is
    // shown; with 10 or more it is hidden.
    if (viewModel.kitchenReceiptsEnabled.value && viewModel.kitchenReceipts.size < 10) {
        // Modifier order matters here. The outer padding comes before clip and background, so the
        // 20/40 dp margins stay transparent and outside the click area. The final 12 dp vertical
        // padding sits inside the yellow rounded shape.
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 40.dp)
                .fillMaxWidth()
                .clip(AppShapes.shapeSmall)
                .background(AppColors.colorYellow)
                .clickableNoIndication {
                    // No index or item is passed, in contrast to openElreNor, because no existing
                    // rule is being edited.
                    viewModel.openNewElreNor(context)
                }.padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally)
        ) {
            // The icon is tinted with the same primary color as the label so the two read as one
            // control.
            Image(
                painter = painterResource(R.drawable.ic_receipt_add),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppColors.colorPrimary),
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = stringResource(R.string.printer_add_print_rules), style = AppTypography.label().copy(
                    color = AppColors.colorPrimary
                )
            )
        }
    }
}

/**
 * Order-receipt section. Its header toggles order receipts. While they are enabled, it adds a
 * single tappable row that lists each order receipt's paper type and quantity plus two switch
 * indicators.
 */
@Composable
fun OrderReceiptView() {
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current as Activity
    val viewModel = viewModel<AddPrinterViewModel>()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickableNoIndication {
                focusManager.clearFocus()
                // Tapping anywhere on the section outside the inner row flips the order-receipt
                // flag read by the header icon and by the check below.
                viewModel.toggleOrderReceipts()
            }
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(
                    if (viewModel.orderReceiptsEnabled.value) {
                        R.drawable.ic_printer_selected
                    } else {
                        R.drawable.ic_printer_unselected
                    }
                ),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.printer_print_order_receipt),
                style = AppTypography.title().copy(color = AppColors.colorPrimaryVariant)
            )
        }
        if (viewModel.orderReceiptsEnabled.value) {
            // Unlike the kitchen section, all order receipts share one row and one click target,
            // and openOrderReceipts is given only the Activity.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoIndication {
                        focusManager.clearFocus()
                        viewModel.openOrderReceipts(context)
                    }
                    .padding(start = 36.dp, top = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // When orderReceipts is empty, only the two switch lines appear in the column.
                    viewModel.orderReceipts.forEach { item ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier.weight(1f),
                                text = item.paperTypeName,
                                style = AppTypography.body().copy(color = AppColors.colorBackground),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text(
                                text = "x${item.quantity}",
                                style = AppTypography.body().copy(color = AppColors.colorBackground)
                            )
                        }
                    }
                    // These switch rows have no click handler of their own. A tap on them reaches
                    // the enclosing row and opens the order-receipt editor.
                    SwitchStatusItemView(
                        title = stringResource(R.string.printer_setting_is_print_other_device_order),
                        checked = viewModel.printOtherDeviceOrder.value
                    )
                    SwitchStatusItemView(
                        title = stringResource(R.string.printer_setting_is_print_not_merchant_place_order),
                        checked = viewModel.printNotMerchantPlaceOrder.value
                    )
                }
                Image(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.ic_more_grey),
                    contentDescription = null
                )
            }
        }
    }
    // This divider has the same 16 dp indent as the kitchen section's divider, so both sections
    // end the same way.
    Divider(
        modifier = Modifier
            .padding(start = 16.dp)
            .fillMaxWidth()
            .height(1.dp), color = AppColors.colorGray
    )
}

/**
 * Composes the order section first and the kitchen section second, without a wrapping layout, so
 * the caller determines how they stack.
 */
@Composable
fun PrinterReceiptView() {
    OrderReceiptView()
    ElreNorView()
}

/**
 * A read-only switch indicator. checked selects the open or closed drawable, and only the open
 * drawable is tinted with the primary color; the closed one keeps its own colors.
 */
@Composable
fun SwitchStatusItemView(title: String, checked: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the title take the remaining width and end with an ellipsis rather than
        // push the status icon off the row.
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTypography.body().copy(color = AppColors.colorBackground),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Image(
            painter = painterResource(
                if (checked) R.drawable.ic_receipt_setting_open else R.drawable.ic_receipt_setting_close
            ),
            contentDescription = null,
            colorFilter = if (checked) ColorFilter.tint(AppColors.colorPrimary) else null
        )
    }
}
