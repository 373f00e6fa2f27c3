/*
 * Draws the payment terminal settings screen in Jetpack Compose. ZalbeRaSettingPage takes
 * the first entry of the view model's terminal list and shows it as a card through
 * ZalbeRaInfo, or shows EmptyView when the list is empty. The add button from BottomButton
 * appears only when hasTerminalList is true and there is no terminal. The card's edit box and the
 * add button both navigate through RouteNavigator using the passed Activity: the edit box passes
 * the terminal item and the add button passes none.
 */
package com.fensaren.phone_manage.payment_terminal

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.router.navigation.RouteNavigator
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel

/**
 * Wraps a full-width large button in the shared bottom divider container. Tapping it opens the
 * modify screen without an item, while the card's edit box passes the terminal it belongs to.
 */
@Composable
fun BottomButton(activity: Activity) {
    CommonDividerBottomView {
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.payment_terminal_add),
            size = ButtonSize.Large
        ) {
            RouteNavigator.openSettingModify(activity)
        }
    }
}

@Composable
fun ColumnScope.EmptyView() {
    // The ColumnScope receiver is what makes weight available here. weight(1f) lets the
    // placeholder take the parent column's leftover height, and the 250dp top padding then pushes
    // the image and text down inside that space.
    val modifier = Modifier
        .fillMaxWidth()
        .weight(1f)
        .padding(top = 250.dp)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image is decorative, so its null contentDescription keeps screen readers from
        // announcing it.
        Image(
            painter = painterResource(R.drawable.ic_payment_terminal_empty),
            contentDescription = null,
            modifier = Modifier.width(100.dp).height(100.dp)
        )
        Text(
            text = stringResource(R.string.payment_terminal_no_available),
            modifier = Modifier.padding(top = 12.dp),
            style = AppTypography.body.copy(AppColors.primaryVariant)
        )
    }
}

@Composable
fun ZalbeRaInfo(activity: Activity, item: ThirdPartyTerminalItemModel) {
    Box(
        modifier = Modifier.padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .clip(AppShapes.largeShape)
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.terminal_name.toString(),
                style = AppTypography.title.copy(AppColors.primary)
            )
            Spacer(modifier = Modifier.height(12.dp))
            // One line holds the serial number and the address, separated by a thin vertical bar
            // with 8dp of space on each side.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = ("SN: " + item.terminal_id),
                    style = AppTypography.body.copy(AppColors.primaryVariant)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // A 1dp wide, 12dp tall filled box acts as the vertical separator between the two
                // texts.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .width(1.dp)
                        .background(AppColors.primaryVariant)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Joins the localized label with ip and port, giving text such as "label:
                // host:port".
                Text(
                    text = (stringResource(R.string.payment_terminal_ip_address) + ": " + item.ip + ":" + item.port),
                    style = AppTypography.body.copy(AppColors.primaryVariant)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The outer box fills the card width so the 80 by 32dp edit box can align to its top
            // end, the right edge.
            Box(modifier = Modifier.fillMaxWidth()) {
                // The modifier order matters: the clip comes before the border and the click
                // handler, so both follow the small shape. Tapping opens the modify screen with
                // this item.
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .height(32.dp)
                        .clip(AppShapes.smallShape)
                        .border(width = 1.dp, color = AppColors.dividerAlt)
                        .align(Alignment.TopEnd)
                        .clickableNoIndication { RouteNavigator.openSettingModifyWithItem(activity, item) }
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(R.string.common_edit),
                        style = AppTypography.caption.copy(AppColors.dividerAlt)
                    )
                }
            }
        }
    }
}

@Composable
fun ZalbeRaSettingPage(
    activity: Activity,
    viewModel: ZalbeRaViewModel
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the first terminal is ever shown; any later entries in the list are ignored. The
        // value is read again on each recomposition.
        val item: ThirdPartyTerminalItemModel? = viewModel.terminalList.firstOrNull()
        CommonAppBar(title = stringResource(R.string.payment_terminal))
        // weight(1f) makes this column fill the height between the app bar and the optional bottom
        // button, so the button stays pinned to the bottom.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (item != null) {
                ZalbeRaInfo(activity, item)
            } else {
                EmptyView()
            }
        }
        // Both conditions must hold. When a terminal exists, the add button is hidden, and when
        // hasTerminalList is false, nothing shows, even with an empty list.
        if (viewModel.hasTerminalList.value && item == null) {
            BottomButton(activity)
        }
    }
}
