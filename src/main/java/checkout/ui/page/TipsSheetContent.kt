/*
 * Builds the checkout screen as two nested modal bottom sheet layouts. The outer sheet draws the
 * checkout sheet, and the inner sheet shows the success content, which is given the outer layout's
 * state and scope. The innermost content is a Scaffold with a dialog top bar, a payment footer and
 * a sheet body. While composing, the view model is given the tips sheet state and scope, which
 * ObserveSheetStateCoroutine reads later. Two dialogs are driven by the view model flags
 * tipsEnabled and checkingState.
 */
package checkout.ui.page

import android.app.Activity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppColors
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the launchers, activity, dismiss callback, and the class-level scope and sheet state.
 * Those last two reach only SheetBodyContent, because inside the nested lambdas the names scope
 * and state refer to lambda parameters instead.
 */
class TipsSheetContent(
    private val viewModel: CheckoutViewModel,
    private val chargesLauncher: ManagedActivityResultLauncher<AdditionalCharges, AdditionalCharges?>,
    private val activity: Activity,
    private val splitLauncher: ManagedActivityResultLauncher<String, SplitOrderResultModel?>,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) {
    /**
     * tipsState and tipsScope lay out nothing here; they are only written into the view model so
     * code outside this composition can reach the tips sheet.
     */
    @Composable
    @Suppress("ComposableFunctionName", "LongMethod")
    fun tipsContent(
        tipsState: ModalBottomSheetState,
        tipsScope: CoroutineScope
    ) {
        // Each level's state and scope feed the next: discountState and discountScope go to
        // CheckoutSuccessSheetContent, while the inner layout's state and scope go to the top bar
        // content, SheetBodyContent and the confirm click. The view model fields are reassigned on
        // every recomposition of the inner content.
        CommonModalBottomSheetLayout(
            sheetContent = { discountState, discountScope ->
                CheckoutSheetLambda(viewModel).drawCheckoutSheet(discountState, discountScope)
            },
            content = { discountState, discountScope ->
                CommonModalBottomSheetLayout(
                    sheetContent = { menuState, menuScope ->
                        CheckoutSuccessSheetContent(
                            viewModel,
                            chargesLauncher,
                            discountScope,
                            discountState,
                            activity,
                            splitLauncher
                        ).content(menuState, menuScope)
                    },
                    content = { state, scope ->
                        viewModel.bottomSheetState = tipsState
                        viewModel.coroutineScope = tipsScope
                        Scaffold(modifier = Modifier.fillMaxSize(),
                            topBar = {
                                ComposableDialogContent(viewModel, onDismiss, scope, state)()
                            },
                            bottomBar = { PaymentFooterContent(viewModel)() },
                            backgroundColor = AppColors.colorGray, content = {
                                SheetBodyContent(
                                    viewModel,
                                    state,
                                    this@TipsSheetContent.scope,
                                    this@TipsSheetContent.state
                                ).layout(it)
                            }
                        )
                        CommonDialog(
                            visible = viewModel.tipsEnabled,
                            message = stringResource(R.string.permission_insufficient),
                            confirmClick = DismissAction(viewModel),
                            cancelClick = CloseAction(viewModel),
                            onDismissRequest = {},
                        )

                        // Confirmation dialog shown while checkingState is set
                        if (viewModel.checkingState.value) {
                            // Confirm passes the order id, or an empty string when orderDetail or
                            // its id is null, to the split launcher. It then starts hiding the
                            // inner sheet without waiting and clears checkingState so this dialog
                            // leaves composition. Cancel and dismiss only clear the flag.
                            CommonDialog(
                                visible = true,
                                title = stringResource(R.string.pay_special_discounts_clear_tips),
                                confirmClick = {
                                    val parentId = viewModel.orderDetail?.id ?: ""
                                    splitLauncher.launch(parentId)
                                    scope.launch { state.hide() }
                                    viewModel.checkingState.value = false
                                },
                                cancelClick = { viewModel.checkingState.value = false },
                                onDismissRequest = { viewModel.checkingState.value = false }
                            )
                        }
                    }
                )
            }
        )
    }
}
