/*
 * Draws the place-order app bar as a composable lambda object, reading its title and icon
 * visibility from the view model on each recomposition. The title is the display table name, and a
 * QR code icon appears only while a table id is set. Tapping the icon passes the keyboard
 * controller, scope and the shared sheetType and sheetState to KeyboardHideAndTableQrAction, the
 * same kinds of state ConfirmFilterAction takes to choose and open a panel.
 */
package app.placeorder.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import app.ext.clickableNoIndication
import com.fensaren.phone_order.R
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope

class CompletedBody(
    private val viewModel: PlaceOrderViewModel,
    private val controller: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<PlaceOrderPanel>,
    private val sheetState: ModalBottomSheetState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CommonAppBar(
            text = viewModel.displayTableName.ifEmpty {
                // An empty display name falls back to the choose-product string, so a view model
                // with no table name still gets a title.
                stringResource(R.string.place_order_choose_product)
            },
            actions = {
                if (viewModel.tableId.isNotEmpty()) {
                    Image(
                        painter = painterResource(R.drawable.ic_menu_qrcode),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp).clickableNoIndication(
                            onClick = KeyboardHideAndTableQrAction(
                                controller,
                                viewModel,
                                scope,
                                sheetType,
                                sheetState
                            )
                        )
                    )
                }
            },
        )
    }
}
