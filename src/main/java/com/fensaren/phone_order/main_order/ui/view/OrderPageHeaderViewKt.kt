/*
 * Draws the order page's top header: a bar filled with AppColors.dividerAlt whose height is the
 * status bar height plus a fixed offset, with one or two centred entries along its bottom edge.
 * OrderPageHeaderView reads the user's permissions and updatePayLaterAllowed from the shared
 * OrderViewModel to decide which entries to show. Each entry is drawn by HeaderItemView. Tapping
 * the menu entry sets the view model's canPlaceOrderState flag. Tapping the table entry navigates
 * through TableNavigator instead.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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

import app.ext.clickableNoIndication
import app.table.navigation.TableNavigator
import app.theme.AppColors
import app.theme.AppTypography

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.OrderViewModel

import util.bool.orFalse

/**
 * Shows a 28.dp icon, an 8.dp gap and white label text in one row, centred within whatever width
 * the caller's modifier gives it.
 */
@Composable
fun HeaderItemView(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // This spacer and the one after the text have equal weight, so they split the spare width
        // evenly and keep the icon and label centred. Dropping either one pushes the pair to an
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(28.dp)
        )

        Spacer(modifier = Modifier.size(8.dp))

        Text(
            text = stringResource(textRes),
            style = AppTypography.label.copy(color = Color.White)
        )

        Spacer(modifier = Modifier.weight(1f))

    }
}

@Composable
internal fun OrderPageHeaderView() {

    // viewModel() returns the instance scoped to the current owner, so the flag written on tap is
    // seen by other screens that read the same OrderViewModel.
    val model: OrderViewModel = viewModel()
    // 状态栏高度（dp）
    val statusBarHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
    // Evaluates to 66, so if statusBarHeight were 24 the header box would be 90.dp tall.
    val iconVisibleHeight = 96 - 30


    // The safe-call chain is null when there is no current user or no permissions list; the menu
    // entry appears only when the list contains "place_order".
    val canPlaceOrder = model.getCurrentUser()?.permissions?.contains("place_order").orFalse()
    val updatePayLaterAllowed = model.updatePayLaterAllowed()

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((statusBarHeight + iconVisibleHeight).dp)
            .background(AppColors.dividerAlt),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Every shown entry takes weight 1f, so a single entry spans the full row and two entries
        // get half each.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {

            if (canPlaceOrder) {
                HeaderItemView(
                    modifier = Modifier
                        .weight(1f)
                        .clickableNoIndication {
                            // The header only sets this state. Whatever reacts to it must observe
                            // canPlaceOrderState elsewhere.
                            model.canPlaceOrder.value = true
                        },
                    iconRes = R.drawable.ic_tab_menu_svg,
                    textRes = R.string.entry_menu_order
                )

            }

            if (updatePayLaterAllowed) {
                HeaderItemView(
                    modifier = Modifier
                        .weight(1f)
                        .clickableNoIndication {
                            TableNavigator.navigateToTableList()
                        },
                    iconRes = R.drawable.ic_tab_table_svg,
                    textRes = R.string.entry_table_order
                )
            }

        }
    }

}
