/*
 * Shows the payment terminal settings screen: a title, then either a card for the first terminal
 * the view model holds or an empty placeholder, and an add button at the bottom. The view model's
 * terminal list and its button-visibility flag are the only state read here. Tapping the card's
 * edit box or the add button hands the activity to the router, passing the terminal only when
 * editing. The page shows at most one terminal, since every entry after the first is ignored.
 */
package zalbera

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
import app.router.navigation.RouteNavigator
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonAppBar
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel

/**
 * Entry point for the page; the activity is passed on only so the router can start the edit or add
 * screen.
 */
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
        // Gives null when the list is empty, and that null chooses the empty view below and
        // permits the add button.
        val item = viewModel.terminals.firstOrNull()
        AppText.Text(
            text = stringResource(R.string.payment_terminal)
        )
        // The weight of 1 lets this column take all height left after the title and the button,
        // which keeps the button pinned to the bottom edge.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (item != null) {
                ZalbeRaInfo(activity, item)
            } else {
                EmptyView()
            }
        }
        // Both conditions must hold, so the add button is hidden whenever a terminal already
        // exists, even if the flag is true.
        if (viewModel.bottomButtonVisible.value && item == null) {
            BottomButton(activity)
        }
    }

}

/**
 * Declared on ColumnScope because weight is only available inside a Column; it must be called from
 * one.
 */
@Composable
private fun ColumnScope.EmptyView() {
    // The 250 dp top padding sets the icon's vertical position, since the arrangement is Top
    // rather than centred.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(
                top = 250.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_payment_terminal_empty),
            contentDescription = null,
            modifier = Modifier
                .width(100.dp)
                .height(100.dp)
        )
        Text(
            text = stringResource(R.string.payment_terminal_no_available),
            modifier = Modifier
                .padding(top = 12.dp),
            style = AppTypography.body.copy(
                color = AppColors.colorSecondary
            )
        )
    }
}

/**
 * Draws one terminal as a white rounded card with its name, serial and address, plus an edit
 * control that opens the modify screen for this item.
 */
@Composable
fun ZalbeRaInfo(
    activity: Activity,
    item: ThirdPartyTerminalItemModel
) {
    Box(
        modifier = Modifier
            .padding(12.dp)
    ) {
        Column(
            modifier = Modifier
                .clip(AppShapes.shapeLarge)
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.terminal_name.toString(),
                style = AppTypography.title.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The serial line uses terminal_id as it is, with no formatting.
                Text(
                    text = "SN: ${item.terminal_id}",
                    style = AppTypography.body.copy(
                        color = AppColors.colorSecondary
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                // A 1 by 12 dp bar between the two 8 dp spacers acts as a vertical separator
                // between the serial and the address.
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .width(1.dp)
                        .background(AppColors.colorSecondary)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "${stringResource(R.string.payment_terminal_ip_address)}: ${item.ip}:${item.port}",
                    style = AppTypography.body.copy(
                        color = AppColors.colorSecondary
                    )
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The full-width parent lets TopEnd push this fixed 80 by 32 dp box to the card's
                // right edge; clipping comes before the border so the border follows the small
                // shape.
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .height(32.dp)
                        .clip(AppShapes.shapeSmall)
                        .border(1.dp, AppColors.colorPrimary)
                        .align(Alignment.TopEnd)
                        .clickableNoIndication {
                            // Passes the tapped item so the modify screen opens with this
                            // terminal's values, unlike the add path.
                            RouteNavigator.openSettingModifyWithItem(activity, item)
                        }
                ) {
                    Text(
                        text = stringResource(R.string.common_edit),
                        modifier = Modifier.align(Alignment.Center),
                        style = AppTypography.label.copy(
                            color = AppColors.colorPrimary
                        )
                    )
                }
            }
        }
    }
}

/**
 * Wraps a full-width large button in the shared bottom divider container.
 */
@Composable
private fun BottomButton(activity: Activity) {
    CommonDividerBottomView {
        ActionButton.Button(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.payment_terminal_add),
            size = ButtonSize.Large
        ) {
            // Opens the same modify route without an item, which is how adding differs from
            // editing.
            RouteNavigator.openSettingModify(activity)
        }
    }
}
