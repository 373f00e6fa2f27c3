/*
 * Builds a checkout screen in Compose where every composable gets the same CheckoutViewModel
 * through viewModel(), which returns one instance per ViewModelStoreOwner, so all parts share its
 * state. FeeV2CheckoutPage picks the main body from orderLoadState and then stacks dialogs, toasts
 * and loading layers, each shown only while a view-model flag or text is set. Most callbacks clear
 * the flag that showed them, so a dialog closes by writing view-model state, not local remembered
 * state. Leaving the screen from here goes through setResult(RESULT_OK) followed by finish() on
 * the host Activity.
 */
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
import checkout.ui.view.AwaitingPaymentDialog
import checkout.ui.view.Content
import com.fensaren.zenritra.checkout.ui.view.CheckoutSuccessDialog
import checkout.ui.view.WanDeviceListView
import checkout.ui.view.PaymentSuccessTipsDialog
import checkout.ui.view.TipsWhenSwipeCardDialog
import checkout.ui.view.PhoneFeeDifferenceConfirmDialog
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.split_order.contract.SplitOrderContract
import com.fensaren.zenritra.temporary_price.contract.DaldeRiaContract
import com.fensaren.talmero.model.LoadState
import printer.navigation.PrinterNavigator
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
import util.bool.orFalse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Composed only once orderLoadState is Completed; it registers both result launchers and the back
 * handler before building the sheets, so TipsSheetContent receives ready launchers and the shared
 * exit helper.
 */
@Composable
private fun CheckoutSuccessContent() {
    val v = viewModel<CheckoutViewModel>()
    // The cast requires LocalContext to be the Activity itself; a wrapped context would throw
    // ClassCastException here.
    val activity = LocalContext.current as Activity
    // The split-order contract is built with the current discountedTotal; a null result is
    // ignored, so only a returned value reaches applySplitOrder.
    val splitOrderLauncher = rememberLauncherForActivityResult(
        contract = SplitOrderContract(v.discountedTotal),
    ) {
        if (it != null) {
            v.applySplitOrder(it)
        }
    }
    // Same null guard: setAdditionalCharges runs only when the launched screen returns a non-null
    // value.
    val daldeRiaLauncher = rememberLauncherForActivityResult(
        contract = DaldeRiaContract(),
    ) {
        if (it != null) {
            v.setAdditionalCharges(it)
        }
    }

    // Local helper shared by the back handler and TipsSheetContent, so both exits report RESULT_OK
    // before closing the Activity.
    fun navigateToSuccess() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    // Intercepts system back so that leaving the screen this way still sets RESULT_OK instead of
    // taking the default back behaviour.
    BackHandler {
        navigateToSuccess()
    }

    // The outer sheet is the seat checkout history. Its state and scope are passed into
    // TipsSheetContent, so the inner scaffold can open it.
    CommonModalBottomSheetLayout(
        sheetContent = FeeV2CheckoutLambdas.lambda1,
        content = { seatCheckoutHistoryState, seatCheckoutHistoryScope ->
            CommonModalBottomSheetLayout(
                sheetContent = { tipsState, tipsScope ->
                    TipsSheetLambda(v, activity).drawTipsSheet(tipsState, tipsScope)
                },
                content = { tipsState, tipsScope ->
                    TipsSheetContent(
                        v,
                        daldeRiaLauncher,
                        activity,
                        splitOrderLauncher,
                        { navigateToSuccess() },
                        seatCheckoutHistoryScope,
                        seatCheckoutHistoryState
                    ).tipsContent(tipsState, tipsScope)
                },
            )

            if (v.paymentSubmitting.value) {
                // Shown over the sheets for as long as paymentSubmitting stays true.
                Content()
            }

            if (v.memoState.value.isNotBlank()) {
                // Any non-blank memoState opens the failure dialog; the dialog writes "" back to
                // memoState to close itself.
                CheckoutFailedDialog()
            }

            if (v.remarkText.value.isNotBlank()) {
                // Driven the same way by remarkText: any non-blank text keeps this dialog
                // composed.
                PhoneFeeDifferenceConfirmDialog()
            }

            CheckoutFailedToast(
                visible = v.loadingFlagState.value,
                onDismiss = { v.loadingFlagState.value = false }
            )
        },
    )
}

/**
 * Overlays after the when block are composed whatever orderLoadState is, so printer, loading and
 * payment dialogs can appear over the spinner or the empty view as well as over the content.
 */
@Composable
fun FeeV2CheckoutPage() {
    val v = viewModel<CheckoutViewModel>()
    val activity = LocalContext.current as Activity

    // Only Loading and Completed get their own branch; every other LoadState falls through to the
    // empty view, padded 64dp from the top.
    when (v.orderLoadState.value) {
        LoadState.Loading -> {
            CommonLoading(
                modifier = Modifier.fillMaxSize()
            )
        }

        LoadState.Completed -> {
            CheckoutSuccessContent()
        }

        else -> {
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 64.dp))
        }
    }

    // Both dismiss and confirm clear the flag; confirm clears it before opening the printer type
    // list so the dialog is gone when the user returns.
    if (v.printerNotConnectedFlag.value) {
        CommonStateTipsDialog(StateTipsDialogType.Warning,
            title = stringResource(id = R.string.print_failed_title),
            content = stringResource(id = R.string.printer_not_connected),
            confirmText = stringResource(id = R.string.to_connect),
            onDismissRequest = { v.printerNotConnectedFlag.value = false },
            onConfirm = {
                v.printerNotConnectedFlag.value = false
                PrinterNavigator.openPrinterTypeList()
            })
    }

    // The toast's trailing callback resets printingFlag, so a later print can raise it again.
    if (v.printingFlag.value) {
        CommonToast(
            text = stringResource(id = R.string.printing)
        ) {
            v.printingFlag.value = false
        }
    }

    // loadState is separate from orderLoadState. This loading view is a 60% black scrim over content
    // that is already shown, not a replacement for it.
    if (v.loadState.value == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    CheckoutPageTopLayerView();
    if (v.statusText.value.isNotBlank()) {
        CommonLoadingTipsView(text = v.statusText.value)
    }

    // Needs both loading true and a non-null paymentSuccessTips; run makes that object the
    // receiver, so amount, isClosed and the other fields are read from it.
    if (v.loading.value) {
        v.paymentSuccessTips?.run {
            PaymentSuccessTipsDialog(
                amount = amount,
                payMethod = payMethod,
                payChannel = payChannel,
                terminalInvoiceNumber = terminalInvoiceNumber,
                payTime = payTime,
                transactionNumber = transactionNumber) {
                v.hideOfflinePaySuccessDialog(isClosed)
                // A closed order ends the checkout, as the success path does.
                if (isClosed) activity.run { setResult(Activity.RESULT_OK); finish() }
            }
        }
    }

    if (v.loadingFlag.value) {
        CheckoutSuccessDialog()
    }

    // onDismissRequest is empty, so back presses and outside taps cannot close this dialog and one
    // of the three choices must be taken. Selecting a tip here leaves isEcrEnabled as it is, while
    // No thanks and Custom clear it. No thanks sets loading true, which brings up the payment
    // success dialog above whenever paymentSuccessTips is set.
    if (v.isEcrEnabled) {
        TipsWhenSwipeCardDialog(
            show = v.isEcrEnabled,
            onTipSelected = {
                v.payWithTips(activity, v.presetTipAmount(it))
            },
            onNoThanks = {
                v.isEcrEnabled = false
                v.loading.value = true
            },
            onCustom = {
                v.isEcrEnabled = false
                v.setPrinterSetting(true)
                v.coroutineScope?.launch {
                    // Runs only when coroutineScope is non-null; with null the safe call skips the
                    // launch, although the flag and the printer setting have already been changed.
                    v.openZalbeRaSettingPageEcr()
                }
            },
            onDismissRequest = {})
    }

    // The same three-choice dialog keyed on isDiscountApplied, but here every choice clears the
    // flag, including a selected tip, and Custom opens openZalbeRaSettingPage rather than the Ecr
    // variant.
    if (v.isDiscountApplied) {
        TipsWhenSwipeCardDialog(
            show = v.isDiscountApplied, onTipSelected = {
                v.isDiscountApplied = false
                v.payWithTips(activity, v.presetTipAmount(it))
            }, onNoThanks = {
                v.isDiscountApplied = false
                v.loading.value = true
            }, onCustom = {
                v.isDiscountApplied = false
                v.setPrinterSetting(true)
                v.coroutineScope?.launch {
                    // As above, skipped when coroutineScope is null.
                    v.openZalbeRaSettingPage()
                }
            }, onDismissRequest = {})
    }
}

@Composable
private fun CheckoutFailedDialog() {
    val v = viewModel<CheckoutViewModel>()
    // usePlatformDefaultWidth = false lets the fixed 320dp width apply instead of the platform
    // dialog width; dismissing writes "" to memoState, which removes this dialog at its caller's
    // check.
    Dialog(
        onDismissRequest = { v.memoState.value = "" },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The 388dp height cap bounds the whole card, so the log list below has to yield space
        // rather than push the confirm button off the card.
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
                style = AppTypography.title.copy(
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
                // weight(1f, fill = false) gives the log only the height left after the icon,
                // texts and button, without stretching it when it is short; verticalScroll comes
                // before padding so the padding scrolls with the lines.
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
                    // Numbering starts at 1: three log lines show as "1. …", "2. …", "3. …".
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

            // Confirm clears memoState exactly as dismissing does, so both paths close the dialog
            // the same way.
            CommonButton(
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

/**
 * Stateless: the caller owns visibility and passes the reset in through onDismiss.
 */
@Composable
private fun CheckoutFailedToast(visible: Boolean, onDismiss: () -> Unit) {
    // Fades in from alpha 0.1 instead of from fully transparent.
    AnimatedVisibility(
        visible = visible, enter = fadeIn(initialAlpha = 0.1f), exit = fadeOut()
    ) {
        // Starts when the content enters composition; after 2000 ms onDismiss makes visible false
        // and the fadeOut runs. Keying on visible restarts the timer whenever that value changes.
        LaunchedEffect(visible) {
            delay(2000)
            onDismiss()
        }

        // The Box fills the screen only to centre the dark card; its TopStart alignment is
        // overridden by align(Center) on the column.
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

/**
 * Groups the terminal selection and payment dialogs; each follows its own view-model flag, and
 * several callbacks hand off from one flag to another, such as the offline-pay dialog reopening
 * the device list.
 */
@Composable
private fun CheckoutPageTopLayerView() {
    val vm = viewModel<CheckoutViewModel>()
    val activity = LocalContext.current as Activity
    if (vm.roundingEnabled.value) {
        // The shift-terminal action appears only with more than one device: two devices give true,
        // one gives false. Tapping it asks the view model to show the device list.
        AwaitingPaymentDialog(showShiftTerminal = vm.payDeviceList.size > 1) {
            vm.showGhlWanDeviceListDialog(show = true)
        }
    }

    if (vm.chargeLoading.value) {
        // currentId and defaultId come from payMethodEnum and payEnum. Cancel only clears
        // chargeLoading, which hides this list.
        WanDeviceListView(title = stringResource(R.string.ghl_pay_choose_terminal),
            devices = vm.payDeviceList,
            currentId = vm.payMethodEnum,
            defaultId = vm.payEnum,
            onCancel = { vm.chargeLoading.value = false },
            onConfirm = { next, isSplitOrderChanged, isSplitEnabled ->
                vm.chargeLoading.value = false
                if (vm.seatDialogVisible.value) {
                    // While the seat dialog is up, the chosen device id and both flags are stored
                    // on the view model first, so the offline-pay dialog can later call
                    // printCheckout again with the same arguments.
                    vm.seatDialogVisible.value = false
                    vm.checkoutNote = next.device_id
                    vm.isServiceFeeIncluded = isSplitOrderChanged
                    vm.isTaxIncluded = isSplitEnabled
                    // orFalse counts a null is_need_cancel as false. True prints at once with the
                    // extra true argument; otherwise the stored values wait for the user's answer
                    // in the offline-pay dialog.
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

    // Confirm calls printCheckout with checkoutNote, isServiceFeeIncluded and isTaxIncluded saved
    // when the device was picked; cancel reopens the device list by setting chargeLoading; dismiss
    // only closes.
    if (vm.offlinePayFlag.value) {
        CommonDialog(
            visible = vm.offlinePayFlag.value,
            message = stringResource(id = R.string.cancel_payment_before_tips),
            cancelText = stringResource(id = R.string.cancel_shift),
            confirmText = stringResource(id = R.string.have_cancelled_payment),
            confirmClick = {
                vm.offlinePayFlag.value = false
                vm.printCheckout(
                    activity,
                    vm.checkoutNote,
                    vm.isServiceFeeIncluded,
                    vm.isTaxIncluded
                )
            }, cancelClick = {
                vm.offlinePayFlag.value = false
                vm.chargeLoading.value = true
            }, onDismissRequest = {
                vm.offlinePayFlag.value = false
            }
        )
    }

    // Reuses the awaiting dialog with the shifting-terminal text and no shift button, shown while
    // orderPaid is true.
    if (vm.orderPaid.value) {
        AwaitingPaymentDialog(text = stringResource(id = R.string.shifting_terminal), showShiftTerminal = false)
    }

    // Always composed, with visibility bound to paidState instead of an if block; every action
    // clears paidState, and confirm first opens the settings route through RouteNavigator.
    CommonDialog(
        visible = vm.paidState.value,
        title = stringResource(id = R.string.checkout_failed),
        message = stringResource(id = R.string.payment_terminal_pay_before_add),
        style = AppTypography.subtitle.copy(color = AppColors.colorSecondary),
        confirmText = stringResource(id = R.string.payment_terminal_add_now),
        confirmClick = {
            RouteNavigator.openZalbeRaSetting()
            vm.paidState.value = false
        }, cancelClick = {
            vm.paidState.value = false
        }, onDismissRequest = {
            vm.paidState.value = false
        })

}
