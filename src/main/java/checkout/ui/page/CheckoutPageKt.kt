package checkout.ui.page

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.ui.view.AwaitingPaymentDialog
import checkout.ui.view.CheckoutConfirmDialog
import com.fensaren.zenritra.checkout.ui.view.CheckoutSuccessDialog
import com.fensaren.zenritra.checkout.ui.view.DeviceListDialog
import checkout.ui.view.PaymentSuccessTipsDialog
import checkout.ui.view.TipsWhenSwipeCardDialog
import com.fensaren.zenritra.checkout.ui.view.showRemark
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.split_order.contract.SplitOrderContract
import com.fensaren.zenritra.temporary_price.contract.DaldeRiaContract
import com.fensaren.talmero.model.LoadState
import printer.route.PrinterRouter
import app.router.navigation.RouteNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonLoadingTipsView
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.talmero.util.bool.orFalse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
private fun CheckoutSuccessContent() {
    val v = viewModel<CheckoutViewModel>()
    // Throws ClassCastException unless this is composed directly inside an Activity. Finishing and
    // setting the result both depend on it.
    val activity = LocalContext.current as Activity
    // The split-order contract is built from discountedTotal as read in the latest composition.
    val splitOrderLauncher = rememberLauncherForActivityResult(
        contract = SplitOrderContract(v.discountedTotal),
    ) {
        // A null result is ignored, so the current split is kept.
        if (it != null) {
            v.applySplitOrder(it)
        }
    }
    val daldeRiaLauncher = rememberLauncherForActivityResult(
        contract = DaldeRiaContract(),
    ) {
        if (it != null) {
            v.setAdditionalCharges(it)
        }
    }

    // setResult must come before finish, or the caller will not receive RESULT_OK.
    fun navigateToSuccess() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    // Back does not pop. It finishes with RESULT_OK, the same as the success path.
    BackHandler {
        navigateToSuccess()
    }

    // The outer sheet has no content. Its state and scope are passed into TipsSheetContent as the
    // seat checkout history sheet, so the inner scaffold can control it.
    CommonModalBottomSheetLayout(
        sheetContent = { _, _ -> },
        content = { seatCheckoutHistoryState, seatCheckoutHistoryScope ->
            CommonModalBottomSheetLayout(
                sheetContent = { _, _ ->
                    CheckoutSheetContent(viewModel = v, activity = activity)
                },
                content = { _, _ ->
                    TipsSheetContent(
                        viewModel = v,
                        daldeRiaLauncher = daldeRiaLauncher,
                        activity = activity,
                        splitOrderLauncher = splitOrderLauncher,
                        onNavigateToSuccess = { navigateToSuccess() },
                        seatCheckoutHistoryScope = seatCheckoutHistoryScope,
                        seatCheckoutHistoryState = seatCheckoutHistoryState
                    )
                },
            )

            if (v.paymentSubmitting.value) {
                // The overlays below are placed after the inner scaffold, so they draw on top of
                // both sheets.
                CheckoutConfirmDialog.Content()
            }

            if (v.memoState.value.isNotBlank()) {
                // Stays open while memoState is non-blank. Clearing memoState to "" is the only
                // way it closes.
                CheckoutFailedDialog()
            }

            if (v.remarkText.value.isNotBlank()) {
                showRemark()
            }

            CheckoutFailedToast(
                visible = v.loadingFlagState.value,
                onDismiss = { v.loadingFlagState.value = false }
            )
        },
    )
}

@Composable
fun FeeV2CheckoutPage() {
    val v = viewModel<CheckoutViewModel>()
    val activity = LocalContext.current as Activity

    // Any state other than Loading or Completed, including failure, falls through to the empty
    // view.
    when (v.loadState2.value) {
        LoadState.Loading -> {
            CommonLoading(
                modifier = Modifier.fillMaxSize()
            )
        }

        LoadState.Completed -> {
            CheckoutSuccessContent()
        }

        else -> {
            CommonEmpty.EmptyContent(modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp))
        }
    }

    // The dialogs below sit outside the when, so they can appear over any of the three states.
    if (v.printerNotConnectedFlag.value) {
        CommonStateTipsDialog.show(StateTipsDialogType.Warning,
            title = stringResource(id = R.string.print_failed_title),
            desc = stringResource(id = R.string.printer_not_connected),
            confirmText = stringResource(id = R.string.to_connect),
            onCancel = { v.printerNotConnectedFlag.value = false },
            onConfirm = {
                v.printerNotConnectedFlag.value = false
                PrinterRouter.instance.openPrinterTypeList()
            })
    }

    if (v.printingFlag.value) {
        PrintingDialog.show(
            title = stringResource(id = R.string.printing)
        ) {
            v.printingFlag.value = false
        }
    }

    // loadState is separate from loadState2. This loading view is a 60% black scrim over content
    // that is already shown, not a replacement for it.
    if (v.loadState.value == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    // Drawn after the page content, so its dialogs stack above it.
    CheckoutPageTopLayerView();
    if (v.statusText.value.isNotBlank()) {
        CommonLoadingTipsView(info = v.statusText.value)
    }

    if (v.loading.value) {
        // Nothing is shown when paymentSuccessTips is null, even if loading is true.
        v.paymentSuccessTips?.run {
            PaymentSuccessTipsDialog(
                amount = amount,
                payMethod = payMethod,
                payChannel = payChannel,
                terminalInvoiceNumber = terminalInvoiceNumber,
                payTime = payTime,
                transactionNumber = transactionNumber) {
                v.hideOfflinePaySuccessDialog(isClosed)
            }
        }
    }

    if (v.loadingFlag.value) {
        CheckoutSuccessDialog()
    }

    // onDismiss does nothing, so the dialog only closes through confirm, cancel or settings.
    if (v.isEcrEnabled) {
        TipsWhenSwipeCardDialog(
            show = v.isEcrEnabled,
            onConfirm = {
                v.payWithTips(activity, it)
            },
            onCancel = {
                v.setTipsVisible(false)
                v.loading.value = true
            },
            onGoSetting = {
                v.setTipsVisible(false)
                v.setPrinterSetting(true)
                v.coroutineScope?.launch {
                    v.openZalbeRaSettingPageEcr()
                }
            },
            onDismiss = {})
    }

    if (v.isDiscountApplied) {
        TipsWhenSwipeCardDialog(
            show = v.isDiscountApplied, onConfirm = {
                v.setSubmitting(false)
                v.applyDiscount(it)
            }, onCancel = {
                v.setSubmitting(false)
                v.loading.value = true
            }, onGoSetting = {
                v.setSubmitting(false)
                v.setPrinterSetting(true)
                v.coroutineScope?.launch {
                    v.openZalbeRaSettingPage()
                }
            }, onDismiss = {})
    }
}

@Composable
private fun CheckoutFailedDialog() {
    val v = viewModel<CheckoutViewModel>()
    // Turning off the platform default width lets the fixed 320 dp width take effect.
    Dialog(
        onDismissRequest = { v.memoState.value = "" },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier
                .width(320.dp)
                .heightIn(max = 388.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_common_dialog_warning),
                contentDescription = null,
                modifier = Modifier.size(44.dp)
            )
            Text(
                text = stringResource(id = R.string.checkout_failed),
                style = AppTypography.headline.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )

            Text(
                text = v.memoState.value,
                style = AppTypography.body.copy(
                    color = AppColors.colorSecondary
                )
            )

            if (v.logLines.isNotEmpty()) {
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .clip(AppShapes.shapeSmall)
                        .background(AppColors.colorGray)
                        .verticalScroll(scrollState)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Numbering starts at 1. Index 0 with "timeout" shows as "1. timeout".
                    v.logLines.forEachIndexed { index, s ->
                        Text(
                            text = "${index + 1}. $s",
                            style = AppTypography.body.copy(
                                color = AppColors.colorPrimaryVariant
                            )
                        )
                    }
                }
            }

            // Confirm clears memoState, so it closes the dialog the same way a dismiss does.
            ActionButton.show(
                text = stringResource(id = R.string.common_confirm),
                size = ButtonSize.Large,
                onClick = { v.memoState.value = "" },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp)
            )
        }
    }
}

@Composable
private fun CheckoutFailedToast(visible: Boolean, onDismiss: () -> Unit) {
    // The fade-in starts at 0.1 alpha rather than fully transparent.
    AnimatedVisibility(
        visible = visible, enter = fadeIn(initialAlpha = 0.1f), exit = fadeOut()
    ) {
        // Keyed on visible, so each time the toast appears it is dismissed after 2000 ms. The
        // effect lives only while this content is composed, and leaving composition cancels the
        // pending dismiss.
        LaunchedEffect(visible) {
            delay(2000)
            onDismiss()
        }

        Box(
            modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(AppShapes.shapeLarge)
                    .background(Color.Black.copy(alpha = 0.6f))
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_toast_failed),
                    contentDescription = null,
                    modifier = Modifier.size(44.dp)
                )
                Text(
                    text = stringResource(id = R.string.checkout_failed),
                    style = AppTypography.caption.copy(
                        color = Color.White
                    )
                )
            }
        }
    }
}

@Composable
private fun CheckoutPageTopLayerView() {
    val vm = viewModel<CheckoutViewModel>()
    val activity = LocalContext.current as Activity
    if (vm.roundingEnabled.value) {
        // The device hint shows only when there is more than one terminal. Tapping opens the
        // device list.
        AwaitingPaymentDialog(showDeviceSelectHint = vm.payDeviceList.size > 1) {
            vm.showGhlWanDeviceListDialog(show = true)
        }
    }

    if (vm.chargeLoading.value) {
        DeviceListDialog(title = stringResource(R.string.ghl_pay_choose_terminal),
            devices = vm.payDeviceList,
            payMethodEnum = vm.payMethodEnum,
            selected = vm.payEnum,
            onCancel = { vm.chargeLoading.value = false },
            onConfirm = { next, isSplitOrderChanged, isSplitEnabled ->
                vm.chargeLoading.value = false
                if (vm.seatDialogVisible.value) {
                    vm.seatDialogVisible.value = false
                    vm.setSelectedPayMethod(next.device_id)
                    vm.setSplitOrderChanged(isSplitOrderChanged)
                    vm.setSplitEnabled(isSplitEnabled)
                    // A device that needs the earlier payment cancelled prints right away with the
                    // final flag set to true. Otherwise the user is first asked to confirm the
                    // cancellation.
                    if (next.is_need_cancel.orFalse()) {
                        vm.printCheckout(activity, next.device_id, isSplitOrderChanged, isSplitEnabled, true)
                    } else {
                        vm.offlinePayFlag.value = true
                    }
                } else
                    vm.printCheckout(
                        activity,
                        next.device_id,
                        isSplitOrderChanged,
                        isSplitEnabled
                    )
            })
    }

    // Middle goes back to the device list by raising chargeLoading again. Cancel only closes this
    // dialog.
    if (vm.offlinePayFlag.value) {
        CommonDialog(
            show = vm.offlinePayFlag.value,
            message = stringResource(id = R.string.cancel_payment_before_tips),
            middleText = stringResource(id = R.string.cancel_shift),
            confirmText = stringResource(id = R.string.have_cancelled_payment),
            onConfirm = {
                vm.offlinePayFlag.value = false
                vm.printCheckout(
                    activity,
                    vm.checkoutNote,
                    vm.isServiceFeeIncluded,
                    vm.isTaxIncluded
                )
            }, onMiddle = {
                vm.offlinePayFlag.value = false
                vm.chargeLoading.value = true
            }, onCancel = {
                vm.offlinePayFlag.value = false
            }
        )
    }

    if (vm.orderPaid.value) {
        AwaitingPaymentDialog(title = stringResource(id = R.string.shifting_terminal), showDeviceSelectHint = false)
    }

    // Always composed, with visibility driven by paidState. All three actions clear the flag, and
    // confirm also opens the terminal settings.
    CommonDialog(
        show = vm.paidState.value,
        title = stringResource(id = R.string.checkout_failed),
        message = stringResource(id = R.string.payment_terminal_pay_before_add),
        messageStyle = AppTypography.subtitle.copy(color = AppColors.colorSecondary),
        confirmText = stringResource(id = R.string.payment_terminal_add_now),
        onConfirm = {
            RouteNavigator.openZalbeRaSetting()
            vm.paidState.value = false
        }, onMiddle = {
            vm.paidState.value = false
        }, onCancel = {
            vm.paidState.value = false
        })

}
