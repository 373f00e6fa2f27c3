/*
 * Draws a fixed-height header bar in the primary color holding up to two tabs, each shown only
 * when the shared OrderViewModel allows it. The menu tab flips the view model's canPlaceOrder flag
 * to true, and the table tab hands off to TableNavigator. Each visible tab takes weight 1f, so a
 * lone tab spans the full width and two tabs split it evenly.
 */
package app.order.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.e_2
import com.blankj.utilcode.util.y_2
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import extensions.orFalse
import app.table.navigation.TableNavigator

@Composable
fun OrderPageHeaderView() {
    val orderVM = viewModel<OrderViewModel>()
    // The result is added to the bar height as a dp count below, so the tab row keeps its 66 dp
    // however large this value is.
    val topPadding = y_2.b(e_2.e())
    // With no current user or no permission list, the safe-call chain yields null, and orFalse
    // folds it into the Boolean the branch below needs.
    val hasOrderPermission = orderVM.currentUser?.permissions?.contains("place_order").orFalse
    val showTableOrderTab = orderVM.isShowTabTable

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((66 + topPadding).dp)
            .background(AppColors.colorPrimary),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The 16 dp bottom padding, with the Box's bottom alignment, keeps the tabs in the lowest
        // part of the bar. If neither tab is shown, the row stays empty.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 16.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            if (hasOrderPermission) {
                HeaderItemView(
                    modifier = Modifier
                        .weight(1f)
                        .clickableNoIndication {
                            orderVM.canPlaceOrder.value = true
                        },
                    R.drawable.ic_tab_menu_svg, R.string.entry_menu_order
                )
            }
            if (showTableOrderTab) {
                HeaderItemView(
                    modifier = Modifier
                        .weight(1f)
                        .clickableNoIndication {
                            TableNavigator.navigateToTableList()
                        },
                    R.drawable.ic_tab_table_svg, R.string.entry_table_order
                )
            }
        }
    }
}

@Composable
private fun HeaderItemView(
    modifier: Modifier = Modifier,
    iconRes: Int,
    titleRes: Int
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted spacers on both sides center the icon and title within the share of width
        // the caller gives.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(titleRes),
            style = AppTypography.titleStyle().copy(color = Color.White)
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
