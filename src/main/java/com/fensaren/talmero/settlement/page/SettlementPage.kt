/*
 * Renders the unsettled-transaction list screen and routes its user actions to
 * SettlementViewModel. settlementPage builds a Scaffold whose top bar, bottom bar and body all
 * read the same view model. It then overlays whichever dialogs, sheet, loading dialog or toast the
 * view model's flags turn on. The body switches on loadState; on Completed it shows a summary
 * header followed by one card per transaction, with per-card device flags computed in
 * populateTransactionItems. The plain helper functions below only flip those flags, launch
 * settlement in viewModelScope or navigate, so visibility is owned by the view model and the
 * composables only reflect it.
 */
package com.fensaren.talmero.settlement.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.change_schedule.model.UnSettledTransactionModel
import com.fensaren.data.change_schedule.model.getErrorInfo
import com.fensaren.talmero.R
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLazyColumnScrollbar
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.project_common.utils.PriceFormatter
import util.bool.orFalse
import kotlinx.coroutines.launch
import app.ext.clickableNoIndication
import app.router.navigation.RouteNavigator
import app.settlement.view.ConfirmDialog
import app.settlement.view.showDialog
import settlement.view.HasBarTabOrderTipsDialog
import settlement.view.SettlementPageMoreDialog
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.TimezoneDateManager

/**
 * Draws one label/value line of a transaction card, with the label on the left and the value on
 * the right. A null isPreAuth counts as false, so only an explicit true paints the value in the
 * error red (colorOnPrimary). showPostAuth likewise must be exactly true for the post-auth icon to
 * appear after the value.
 */
@Composable
fun settlementListItemInfoView(
    title: String,
    content: String,
    showPostAuth: Boolean? = null,
    isPreAuth: Boolean? = null,
) {
    Row(Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            style = AppTypography.body.copy(color = AppColors.colorBackground)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = content,
                style = if (isPreAuth.orFalse()) {
                    AppTypography.body.copy(color = AppColors.colorOnPrimary)
                } else {
                    AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                }
            )
            if (showPostAuth == true) {
                Image(
                    painter = painterResource(R.drawable.ic_settlement_post_auth),
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Builds one transaction card: a header with channel and checkout time, a block of detail lines,
 * then optional warning and error strips. isCurrentDevice and isPeripheralDevice come from
 * populateTransactionItems. The device line appears only when isPeripheralDevice is true and the
 * item has a device id, while the different-device warning appears only when both flags are false.
 */
@Composable
fun  settlementListItemView(item: UnSettledTransactionModel,
                            isCurrentDevice: Boolean,
                            isPeripheralDevice: Boolean) {
    Column(Modifier.fillMaxWidth().background(Color.White)) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.getPayChannelInfo(),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis
            )
            // A missing checkout_time falls back to 0L rather than skipping the text. The pattern
            // follows the system clock setting: 12-hour devices use hh with the a marker, others
            // use HH.
            Text(
                text = TimezoneDateManager.formatTime(
                    item.checkout_time ?: 0L,
                    if (TimezoneDateManager.is12HourClock()) "MM-dd hh:mm a" else "MM-dd HH:mm"
                ),
                style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant),
                overflow = TextOverflow.Ellipsis
            )
        }
        Divider(color = AppColors.colorGray)
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Absent auth code or card digits show "-", so every card keeps the same set of rows.
            settlementListItemInfoView(stringResource(R.string.end_transaction_ID), item.auth_code ?: "-")
            settlementListItemInfoView(stringResource(R.string.end_card_4digit), item.payment_no ?: "-")
            // Example: with the view model's device id D1, an item from D1 shows the
            // current-device string, while an item from D2 named Bar shows D2(Bar). The label
            // switches to TPN only when pay_channel equals ipos_pays.
            if (isPeripheralDevice && item.device_id?.isNotEmpty().orFalse()) {
                settlementListItemInfoView(
                    if (item.pay_channel?.equals("ipos_pays").orFalse()) "TPN" else stringResource(R.string.settlement_device_id),
                    if (isCurrentDevice) {
                        StringUtils.getString(R.string.settlement_current_device)
                    } else "${item.device_id}(${item.device_name})"
                )
            }
            // The label carries the currency symbol in parentheses, and a null amount is formatted
            // as 0.
            settlementListItemInfoView(
                "${stringResource(R.string.print_price)}(${PriceFormatter.compactSymbol})",
                PriceFormatter.formatNumber(item.amount ?: 0L)
            )
            // A null tips object prints "-", but a tips object with a null amount prints a
            // formatted 0. The post-auth icon shows when either the tip or the whole bar-tab
            // transaction is flagged as pre-auth.
            settlementListItemInfoView(
                "+ ${stringResource(R.string.tips_tips)}(${PriceFormatter.compactSymbol})",
                if (item.tips != null) PriceFormatter.formatNumber(item.tips?.amount ?: 0L) else "-",
                showPostAuth = item.tips?.is_pre_auth.orFalse() || item.is_bar_tab_pre_auth_transaction.orFalse()
            )
            // Joins capture status and error text as status/error, each part falling back to "-".
            // Example: capture_status abnormal with empty errorInfo gives "capture abnormal/-" in
            // red, while a null status with blank errorInfo gives "-/-" in the primary color. Red
            // is triggered by either an abnormal capture or any non-blank error text.
            settlementListItemInfoView(
                stringResource(R.string.settlement_error_message),
                "${if (item.capture_status.isNullOrBlank()) "-" else "capture ${item.capture_status}"}/${item.getErrorInfo().takeIf { it.isNotEmpty() } ?: "-"}",
                isPreAuth = item.capture_status == "abnormal" || !item.getErrorInfo().isBlank()
            )
        }
        // Both flags are false only when the page has no device id set and the item's device_id
        // differs from that blank value. Example: an item from A1 while no device is connected.
        if (!isCurrentDevice && !isPeripheralDevice) {
            settlementNonCurrentDeviceWarningView(
                deviceId = item.device_id.orEmpty(),
                deviceName = item.device_name.orEmpty()
            )
        }
        // A non-blank errorInfo is shown again in a full-width tinted strip at the foot of the
        // card, in addition to the detail line above.
        if (!item.getErrorInfo().isBlank()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .background(Color(0xFFFFEEEE))
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.settlement_error_message),
                    style = AppTypography.body.copy(color = AppColors.colorOnPrimary),
                )
                Text(
                    text = item.getErrorInfo(),
                    style = AppTypography.body.copy(color = AppColors.colorOnPrimary),
                )
            }
        }

    }
}

/**
 * 非本地设备警告视图
 */
@Composable
fun settlementNonCurrentDeviceWarningView(
    deviceId: String,
    deviceName: String,
) {
    // The dialog flag is held with remember inside this composable, so each card keeps its own
    // flag, and the flag is lost once the card leaves composition. It starts false, and only the
    // lambda passed to ignore below raises it.
    var warningDialogVisibility by remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier.fillMaxWidth().background(AppColors.colorOrange)
            .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.settlement_exception_information),
                    style = AppTypography.body.copy(color = AppColors.colorBackground),
                    color = AppColors.colorOnPrimary
                )
                Image(
                    modifier = Modifier.padding(start = 1.dp)
                        .clickableNoIndication {
                            warningDialogVisibility = true
                        },
                    painter = painterResource(R.drawable.ic_settlement_exception_help),
                    contentDescription = null
                )
            }
            Text(
                text = stringResource(R.string.settlement_different_device),
                style = AppTypography.body.copy(color = AppColors.colorBackground),
                color = AppColors.colorOnPrimary
            )
        }
    }
    // onDismissRequest is empty, so back presses and outside taps leave the dialog open. Only the
    // button in warningDialogContent, through changeVisibility(false), clears the flag.
    if (warningDialogVisibility) {
        Dialog(
            onDismissRequest = {},
        ) {
            warningDialogContent(
                deviceId = deviceId,
                deviceName = deviceName,
                changeVisibility = { visibility ->
                    warningDialogVisibility = visibility
                }
            )
        }
    }
}

/**
 * Fixed-width dialog body saying the transaction came from another device. Visibility is not owned
 * here: the caller's changeVisibility lambda is the only way out, and the button always passes
 * false to it.
 */
@Composable
fun warningDialogContent(
    deviceId: String,
    deviceName: String,
    changeVisibility: (visibility: Boolean) -> Unit,
) {
    Column(
        Modifier.width(320.dp)
            .clip(AppShapes.shapeXLarge)
            .background(Color.White)
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.settlement_exception_information),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            textAlign = TextAlign.Center,
            style = AppTypography.title
        )
        // The second format argument is "(name)" only for a non-empty name. An empty name passes
        // an empty string, so no bare parentheses appear.
        Text(
            stringResource(
                R.string.settlement_non_current_device_warn,
                deviceId,
                if(deviceName.isNotEmpty()) "($deviceName)" else ""
            ),
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_got_it),
            style = ButtonStyle.Primary,
            size = ButtonSize.Large
        ) {
            changeVisibility.invoke(false)
        }
    }
}

/**
 * 结算页面
 */
@Composable
fun settlementPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // settlementPageContentView, which calls it again, reads this same object.
    val viewModel: SettlementViewModel = viewModel()
    val context = LocalContext.current
    // The cast requires the composition's context to be an Activity; any other context throws
    // ClassCastException here. The activity is then handed to the settlement calls.
    val activity = (context as Activity)
    Scaffold(
        topBar = {
            settlementTopBar(viewModel)
        },
        bottomBar = {
            settlementPageBottomBar(viewModel, activity)
        },
        content = { paddingValues ->
            settlementPageBody(viewModel, paddingValues)
        },
        backgroundColor = AppColors.colorGray
    )
    // Each overlay below is driven by its own view-model flag, so several can be composed at once
    // if several flags are true. The pre-auth dialog has two exits: one only hides it, the other
    // also reloads through refresh.
    if (viewModel.getShowDialogState().value == true) {
        HasBarTabOrderTipsDialog.TipsDialog(
            { hidePreAuthDialog(viewModel) },
            { hidePreAuthDialogAndRefresh(viewModel) }
        )
    }
    if (viewModel.getTipsPendingState().value == true) {
        // Shows the pending-tips count; confirming starts settle through
        // startBatchSettlement.
        showDialog(
            viewModel.getPendingTipsCountState().value,
            { hidePaymentDialog(viewModel) },
            { startBatchSettlement(viewModel, activity) }
        )
    }
    if (viewModel.getEmptyTipsState().value == true) {
        // The amount comes from deviceTransaction and falls back to 0 when nothing is loaded.
        // Confirming runs settle.
        val deviceTransaction = viewModel.getDeviceTransactionState().value
        ConfirmDialog(
            deviceTransaction?.transactionAmount ?: 0L,
            { hidePaymentMethodDialog(viewModel) },
            { startBatchSettlementWithActivity(viewModel, activity) }
        )
    }
    // The pair state holds a pair of states: first is the visibility flag and second is a count
    // passed to the dialog as Int. Closing goes through resetPendingState, which also reloads the
    // list.
    if (viewModel.getPairState().value.first.value) {
        showDialog(
            viewModel.getPairState().value.second.value,
            { resetPendingState(viewModel) },
            { resetPendingState(viewModel) }
        )
    }
    // Every sheet action hides the sheet first; all but the plain hide then navigate to a log
    // screen.
    if (viewModel.getSettlingState().value == true) {
        SettlementPageMoreDialog(
            viewModel.getSettlingState().value,
            { hideBatchSheet(viewModel) },
            { dismissSheetWithPrimaryLog(viewModel) },
            { dismissSheetWithSecondaryLog(viewModel) },
            { dismissSheetWithErrorLog(viewModel) }
        )
    }
    if (viewModel.getLoadingState().value == true) {
        CommonLoadingTipsView(stringResource(R.string.common_loading))
    }
    // Any non-blank message shows a toast. The icon is the success icon only when the text exactly
    // equals the localized success string, so the connect-device prompt from
    // onBatchSettlementClick, for example, gets the warning icon. Dismissal empties the message,
    // which removes the toast on the next composition.
    val message = viewModel.getMessageState().value
    if (!message.isBlank()) {
        CommonToast(
            message,
            if(message == stringResource(R.string.common_success)) {
                R.drawable.ic_success_white
            } else {
                R.drawable.ic_warming_white
            }
        ) {
            clearInfoMessage(viewModel)
        }
    }
}

@Composable
fun settlementTopBar(viewModel: SettlementViewModel) {
    CommonAppBar(
        title = stringResource(R.string.end_unsettlement_list),
        content = {
            settlementPageTopBarActions(viewModel, this)
        },
        contentPadding = PaddingValues(end = 16.dp),
        elevation = 1.dp
    )
}

/**
 * Renders the More action only after loading completes. Its lambda opens the batch sheet by
 * writing the settling state directly.
 */
@Composable
fun settlementPageTopBarActions(viewModel: SettlementViewModel, scope: RowScope) {
    if(viewModel.getLoadState().value == LoadState.Completed) {
        Text(
            modifier = Modifier.clickableNoIndication {
                viewModel.getSettlingState().value = true
            },
            text = stringResource(R.string.common_more),
            style = AppTypography.body.copy(color = AppColors.colorPrimary)
        )
    }
}

@Composable
fun settlementPageBottomBar(viewModel: SettlementViewModel, activity: Activity) {
    // The bottom bar stays empty until loadState is Completed, matching the top bar's More action.
    if(viewModel.getLoadState().value == LoadState.Completed) {
        CommonDividerBottomView {
            batchSettlementButton(viewModel, activity)
        }
    }
}

/**
 * The button is disabled while the transaction list is empty, so onBatchSettlementClick only runs
 * when there is at least one transaction.
 */
@Composable
fun batchSettlementButton(viewModel: SettlementViewModel, activity: Activity) {
    CommonButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.end_batch_settlement),
        size = ButtonSize.Large,
        enabled = viewModel.getUnsettledTransactions().isNotEmpty(),
        onClick = {
            onBatchSettlementClick(viewModel, activity)
        }
    )
}

/**
 * A blank serial number short-circuits to a prompt shown through the message state and the toast in
 * settlementPage. Only when a serial number is set does onBatchSettleClick receive the activity.
 */
fun onBatchSettlementClick(viewModel: SettlementViewModel, activity: Activity) {
    if (viewModel.getSerialNumberState().value.isBlank()) {
        viewModel.getMessageState().value = StringUtils.getString(R.string.phone_please_connect_the_pax)
    } else {
        viewModel.onBatchSettleClick(activity)
    }
}

fun hideBatchSheet(viewModel: SettlementViewModel) {
    viewModel.getSettlingState().value = false
}

fun dismissSheetWithPrimaryLog(viewModel: SettlementViewModel) {
    viewModel.getSettlingState().value = false
    RouteNavigator.pathSettlementSettingPage()
}

fun dismissSheetWithSecondaryLog(viewModel: SettlementViewModel) {
    viewModel.getSettlingState().value = false
    RouteNavigator.settlementRecordListPage()
}

fun dismissSheetWithErrorLog(viewModel: SettlementViewModel) {
    viewModel.getSettlingState().value = false
    // The error log is opened for the device id held at the moment of the tap.
    RouteNavigator.openTransactionSettlementHistory(viewModel.getSerialNumberState().value)
}

fun clearInfoMessage(viewModel: SettlementViewModel) {
    viewModel.getMessageState().value = ""
}

fun hidePreAuthDialog(viewModel: SettlementViewModel) {
    viewModel.getShowDialogState().value = false
}

fun hidePreAuthDialogAndRefresh(viewModel: SettlementViewModel) {
    // Used as the pre-auth dialog's second action, so closing that dialog this way also reloads
    // the data.
    viewModel.getShowDialogState().value = false
    viewModel.refreshUnsettled()
}

fun hidePaymentDialog(viewModel: SettlementViewModel) {
    viewModel.getTipsPendingState().value = false
}

fun startBatchSettlement(viewModel: SettlementViewModel, activity: Activity) {
    // Launching in viewModelScope ties the call to the view model's lifetime, so it is not
    // cancelled when the calling composable leaves composition.
    viewModel.viewModelScope.launch {
        viewModel.getTipsPendingState().value = false
        viewModel.settle(activity)
    }
}

fun hidePaymentMethodDialog(viewModel: SettlementViewModel) {
    viewModel.getEmptyTipsState().value = false
}

fun startBatchSettlementWithActivity(viewModel: SettlementViewModel, activity: Activity) {
    // Same launch pattern as startBatchSettlement, but for the amount-based path from
    // PaymentMethodDialog.
    viewModel.viewModelScope.launch {
        viewModel.getEmptyTipsState().value = false
        viewModel.settle(activity)
    }
}

/**
 * Order: hide the dialog, clear the view model's pending data, then reload the transactions.
 */
fun resetPendingState(viewModel: SettlementViewModel) {
    viewModel.getPairState().value.first.value = false
    viewModel.getPairState().value.second.value = 0
    viewModel.refreshUnsettled()
}

@Composable
fun settlementPageBody(viewModel: SettlementViewModel, paddingValues: PaddingValues) {
    // NoLoading draws nothing, Loading draws a full-size loading view and Completed draws the
    // list. Every other state falls through to the empty view.
    when(viewModel.getLoadState().value) {
        LoadState.NoLoading -> {}
        LoadState.Loading -> {
            CommonLoading(Modifier.fillMaxSize())
        }
        LoadState.Completed -> {
            settlementPageContentView()
        }
        else -> {
            CommonEmpty(
                Modifier.fillMaxSize().padding(top = 110.dp),
                stringResource(R.string.common_no_data_yet)
            )
        }
    }
}

/**
 * The header sums up count and total from deviceTransaction, each showing 0 when it is null. Below
 * it comes either the scrollable card list or the empty view when there are no transactions.
 */
@Composable
fun settlementPageContentView() {
    val viewModel: SettlementViewModel = viewModel()
    val lazyListState = rememberLazyListState()
    Column(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${stringResource(R.string.settlement_transaction_quantity)}:",
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )
                    Text(
                        text = "${viewModel.getDeviceTransactionState().value?.transactionCount ?: 0}",
                        style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${stringResource(R.string.settlement_transaction_total_amount)}:",
                        style = AppTypography.body.copy(color = AppColors.colorSecondary)
                    )
                    Text(
                        text = PriceFormatter.formatWithSymbol(viewModel.getDeviceTransactionState().value?.transactionAmount ?: 0L),
                        style = AppTypography.label.copy(color = AppColors.colorPrimaryVariant)
                    )
                }
            }
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "${stringResource(R.string.settlement_device_id)}:",
                    style = AppTypography.body.copy(color = AppColors.colorSecondary)
                )
                // With device id D1 and name Front this reads D1(Front); a blank id shows the
                // no-device string instead.
                Text(
                    text = viewModel.getSerialNumberState().value.takeIf { !it.isBlank() } ?.let { "${it}(${viewModel.getTerminalNameState().value})" }
                        ?: stringResource(R.string.settlement_no_pax),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }
        }
        Divider(color = AppColors.colorGray)
        if (viewModel.getUnsettledTransactions().isNotEmpty()) {
            CommonLazyColumnScrollbar(lazyListState, true) {
                // The 100dp bottom content padding leaves space below the last card, and cards are
                // spaced 12dp apart.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState,
                    contentPadding = PaddingValues(top = 12.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    populateTransactionItems(viewModel, this)
                }
            }
        } else {
            CommonEmpty(
                Modifier.fillMaxSize().padding(top = 110.dp),
                stringResource(R.string.common_no_data_yet)
            )
        }
    }
}

/**
 * isPeripheralDevice is the same for every card: true whenever the view model has a non-blank
 * device id. isCurrentDevice compares each item's device_id with that id, so a null device_id
 * never matches.
 */
fun populateTransactionItems(viewModel: SettlementViewModel, lazyListScope: LazyListScope) {
    val transactionItems = viewModel.getUnsettledTransactions()
    lazyListScope.items(transactionItems) { transactionItem ->
        settlementListItemView(
            transactionItem,
            transactionItem.device_id == viewModel.getSerialNumberState().value,
            viewModel.getSerialNumberState().value.isNotBlank()
        )
    }
}
