/*
 * Renders the optional "more" text action in an app bar row. Tapping it hands the shared sheet
 * type and bottom-sheet state to MoreActionClick, which switches the sheet to MoreAction and shows
 * it.
 */
package app.order.parentdetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppTypography
import app.theme.AppColors
import app.ext.clickableNoIndication
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.R
import kotlinx.coroutines.CoroutineScope

class AppBarContent(
    private val showMore: Boolean,
    private val model: PhoneParentOrderDetailModel?,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val state: ModalBottomSheetState,
) {
    @Composable
    operator fun RowScope.invoke() {
        // A paid order shows the action even when showMore is false. A null model with showMore
        // false renders nothing.
        if (showMore || model?.status == "PAID") {
            Text(
                text = stringResource(R.string.common_more),
                modifier = Modifier.clickableNoIndication(
                    onDebouncedClick = MoreActionClick(
                        scope,
                        sheetType,
                        state
                    )
                ),
                style = AppTypography.defaultStyle().copy(color = AppColors.getColorPrimary())
            )
        }
    }
}
