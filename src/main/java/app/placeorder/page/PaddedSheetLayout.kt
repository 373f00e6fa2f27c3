/*
 * Builds the place-order screen: a modal bottom sheet driven by sheetState, whose body is a
 * full-size column holding the top bar and then the menu. The dishes sheet is a separate sheet,
 * driven by dishesSheetState, and is opened from the menu callback. sheetType is shared mutable
 * state that records which panel that sheet shows. renderContent is composable, so it must be
 * called from composition.
 */
package app.placeorder.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.theme.AppShapes
import app.ui.showSheet
import com.fensaren.phone_order.place_order.ui.view.placeOrderMenu
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
class PaddedSheetLayout(private val sheetState : ModalBottomSheetState,private val viewModel: PlaceOrderViewModel, private val scope: CoroutineScope, private val onBack : ()-> Unit, private val onSubmit :  ()->Unit,private val contentScope: CoroutineScope, private val keyboardController: SoftwareKeyboardController?, private val filterScope:CoroutineScope, private val sheetType: MutableState<PlaceOrderPanel>, private val dishesSheetState :ModalBottomSheetState) {
    @Composable
    fun renderContent(paddingValues: PaddingValues) {

        // The caller's paddingValues pad the whole sheet layout, including the content behind the
        // sheet.
        ModalBottomSheetLayout(
            sheetContent = {
                ModalSheetLayout(
                    viewModel,
                    scope,
                    sheetState
                )(this)
            },
            modifier = Modifier.padding(paddingValues),
            sheetState = sheetState,
            sheetShape = with(AppShapes.getShapeXLarge()) {
                // The bottom corners are zeroed, so only the top corners of the XLarge shape stay
                // rounded.
                this.copy(
                    bottomStart = CornerSize(0.dp),
                    bottomEnd = CornerSize(0.dp)
                )
            },
            sheetElevation = 0.dp,
        ) {
            Column(modifier = Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
                // ClearSearchAction is given contentScope, while ConfirmFilterAction shares
                // filterScope, sheetType and dishesSheetState with the menu callback below.
                PlaceOrderPage.showPlaceOrderTopBar(
                    onBack,
                    onSubmit,
                    ClearSearchAction(contentScope, viewModel),
                    ConfirmFilterAction(viewModel, keyboardController, filterScope, sheetType, dishesSheetState)
                )
                placeOrderMenu {
                    // The keyboard controller may be null, in which case no keyboard is hidden.
                    keyboardController?.hide()
                    viewModel.setSubmitting(true)
                    // sheetType is set before the show is launched, so it already reads
                    // DishesSelector when the dishes sheet starts opening.
                    PlaceOrderPage.setCurrentSheetType(sheetType, PlaceOrderPanel.DishesSelector)
                    filterScope.launch {
                        // This opens the dishes sheet, not this layout's own sheet.
                        dishesSheetState.showSheet()
                    }
                }
            }
        }

    }




}
