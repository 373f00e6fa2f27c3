/*
 * Shows the detail screen for a past online order. It picks a loading, content or empty view from
 * the load state, lays a dimmed loading layer over everything while loading more, and shows a
 * cancel-confirmation dialog and a result dialog driven by flags on the view model. Each
 * composable calls viewModel() and so gets the same instance from the current owner, which lets
 * the page, the content and the dialog read and clear the same state. One back rule, home route or
 * finish the activity, serves both the system back gesture and the content's back action.
 */
package garvevex.ui.page

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_order.R
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import app.route.MainRouteProvider
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import app.order.view.OrderPrintOptionSheetView

@Composable
fun HistoryOnlineOrderDetailPage(
    /**
     * 是否需要返回主路由
     */
    backToMain: Boolean
) {

    // The cast assumes the composition is hosted directly in an Activity context; any other
    // context type throws ClassCastException here.
    val activity = LocalContext.current as Activity
    // With no key, viewModel() returns the instance already held by the current
    // ViewModelStoreOwner, so PageContentView and CancelConfirmDialog see this same state.
    val model: HistoryOnlineOrderDetailViewModel = viewModel()

    val loadState by model.L()
    val loadMoreState by model.J()

    // Built once and shared, so system back and the top bar's back action always follow the same
    // backToMain rule.
    val onBackPress = {
        if (backToMain) {
            MainRouteProvider.goBackHome()
        } else {
            activity.finish()
        }
    }

    // While this page is composed it intercepts system back and calls onBackPress instead of the
    // default behaviour.
    BackHandler(onBack = onBackPress)

    // Only Loading and Completed have their own branches; every other LoadState value falls
    // through to the empty view.
    when (loadState) {
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }

        LoadState.Completed -> {

            PageContentView(onBackPress)
        }

        else -> {
            CommonEmpty.EmptyContent(modifier = Modifier.fillMaxSize().padding(top = 64.dp))
        }
    }

    // Emitted after the main content so it stacks on top, with a 60% black scrim that covers the
    // page while more data loads.
    if (loadMoreState == LoadState.Loading) {
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
        )
    }

    // The flag is read on every recomposition, so the dialog stays up until something sets it back
    // to false, such as CancelConfirmDialog's dismiss.
    if (model.O().value) {
        CancelConfirmDialog()
    }

    if(model.P().value){
        val coroutineScope = rememberCoroutineScope()

        // The action first sets the flag to false so the dialog is not shown again, then routes
        // home and launches DelayLoadCoroutine in a scope tied to this composition.
        PrintingDialog.show(
            stringResource(id = R.string.order_cancel_success),
            onActionClick = {
                model.P().value = false
                MainRouteProvider.goBackHome()
                coroutineScope.launch { DelayLoadCoroutine() }
            }
        )
    }


}

@Composable
private fun PageContentView(
    onBackPress: () -> Unit
) {

    val model: HistoryOnlineOrderDetailViewModel = viewModel()

    val orderDetail = model.I().value

    // True only when a detail is present and model.S() also returns true; either one failing gives
    // false.
    val hasDetail = (orderDetail != null && model.S())

    // Hidden when there is no detail or when is_urge() returns true; for example, a detail whose
    // is_urge() is false makes it visible.
    val actionVisible = (orderDetail != null && orderDetail?.is_urge() == false)

    // The same sheet state and scope are handed to the three option actions and to
    // OrderDetailContent, so the sheet and the top bar share one sheet instance.
    CommonModalBottomSheetLayout(
        optionContent = { dishOperateState, dishOperateScope ->
            OrderPrintOptionSheetView(
                onDialogCancelAction = HideSheetAction(dishOperateScope, dishOperateState),
                printOptionAction = SelectOrderAction(model, dishOperateScope, dishOperateState),
                printKitchenAction = SelectKitchenAction(model, dishOperateScope, dishOperateState)
            )
        },
    ) { dishOperateState, dishOperateScope ->

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                OrderDetailContent(
                    orderDetail = orderDetail,
                    onBackPress,
                    hasDetail,
                    actionVisible,
                    dishOperateScope,
                    dishOperateState,
                    model
                )
            },
            bottomBar = {
                PlatformDeliveryWrapper(orderDetail, model)
            },
            backgroundColor = AppColors.colorGray
        ) {

            OrderDetailListContent(
                orderDetail,
                model
            )
        }

        // While this flag is set, the printer-not-connected warning appears over the page; cancel
        // and confirm go through separate handler objects that each reset flags on the model.
        if (model.r().value) {
            CommonStateTipsDialog.show(
                dialogType = StateTipsDialogType.Warning,
                title = stringResource(id = R.string.print_failed_title),
                desc = stringResource(id = R.string.printer_not_connected),
                actionText = stringResource(id = R.string.to_connect),
                cancelAction = ResetFirstFlagAction(model),
                actionClick = ResetFlagAndTrackAction(model)
            )
        }

        // The printing dialog is controlled by its own flag, independent of the warning above, so
        // both can be composed at once.
        if (model.s().value) {
            PrintingDialog.show(
                content = stringResource(id = R.string.printing),
                onActionClick = ResetSecondFlagAction(model)
            )
        }

    }


}

@Composable
private fun CancelConfirmDialog() {

    val model: HistoryOnlineOrderDetailViewModel = viewModel()

    // Dismissing by tapping outside or pressing back clears the same flag the page reads to show
    // this dialog, which closes it.
    Dialog(
        onDismissRequest = { model.O().value = false }
    ) {
        // The padding is 16dp horizontal and 24dp vertical, so inside the fixed 320dp width the
        // row gets 288dp; height is capped at 388dp.
        Column(
            modifier = Modifier
                .width(320.dp)
                .heightIn(max = 388.dp)
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(16.dp, 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Image(
                modifier = Modifier
                    .size(44.dp),
                painter = painterResource(id = R.drawable.ic_common_dialog_warning),
                contentDescription = null
            )

            Text(
                text = stringResource(id = R.string.order_cancel_delivery_order_tips),
                style = AppTypography.tipStyle.copy(color = AppColors.colorYellow)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {

                // Both buttons weigh 1 in a row with a 12dp gap, so each gets (288 − 12) / 2 =
                // 138dp.
                ActionButton.show(
                    modifier = Modifier
                        .weight(1F)
                        .padding(top = 16.dp),
                    title = stringResource(id = R.string.common_cancel),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Large,
                    action = HideDialogAction(model)
                )

                ActionButton.show(
                    modifier = Modifier
                        .weight(1F)
                        .padding(top = 16.dp),
                    title = stringResource(id = R.string.common_confirm),
                    size = ButtonSize.Large,
                    action = RetryLoadAction(model)
                )

            }

        }
    }
}
